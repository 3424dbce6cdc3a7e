/*
 * Robolectric tests for the Gallery102223 activity's thumbnail grid. They cover its size and
 * columns, how thumbnails are loaded, what a tap does, and the Share and Set as wallpaper entries
 * of the long-press menu. setUp makes AsyncTasks run inline, builds a resumed activity and idles
 * the main looper before each test. The static helpers read, asset and chooseFromContextMenu, and
 * the WRITE and GRANTED arrays, are also used by PhotoViewerTest. Each test checks started
 * activities in order, because getNextStartedActivity removes the one it returns.
 */
package com.mivorio.dev623844.app665438;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
	/**
	 * Asset path of the grid's second item (child 1). The share and wallpaper tests compare its
	 * bytes with what the app exports.
	 */
	static final String PHOTO_2 = "Gallery102223/gallery_0/photo2.jpg";
	/**
	 * Single grant result, matched by position to WRITE, for driving onRequestPermissionsResult.
	 */
	static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED };
	/**
	 * The one permission the wallpaper flow asks for. It is passed both to
	 * onRequestPermissionsResult and to grantPermissions.
	 */
	static final String[] WRITE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private Gallery102223 activity;
	private RecyclerView grid;

	@Before
	public void setUp() {
		// With this executor a task's background work runs synchronously inside execute. Results
		// posted to the main thread still need a looper idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() takes the activity through create, start, resume and visible, so the grid has
		// laid out its children.
		activity = Robolectric.buildActivity(Gallery102223.class).setup().get();
		grid = (RecyclerView) activity.findViewById(R.id.recycler);
		// Runs the work queued on the main looper, such as thumbnail results, so tests see
		// drawables already set.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Copies the stream into memory in 4096-byte chunks until read reports end of stream, then
	 * closes it. Tests use it on assets, provider streams and exported files alike.
	 */
	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Opens the app's packaged asset at this path and returns its bytes as the reference for
	 * comparisons.
	 */
	static byte[] asset(String path) throws IOException {
		return read(RuntimeEnvironment.getApplication().getAssets().open(path));
	}

	/** Long-presses the view and picks the context menu item with that title. */
	static void chooseFromContextMenu(android.view.View view, String title) {
		// performLongClick returns true only if a listener consumed the long press. The menu shows
		// up as the latest AlertDialog, titled "Photo".
		assertTrue(view.performLongClick());
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Photo", menu.getTitle().toString());
		android.widget.Adapter items = menu.getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((android.view.MenuItem) items.getItem(i)).getTitle().toString().equals(title)) {
				menu.clickOnItem(i);
				return;
			}
		}
		// No entry matched the title exactly, so the menu did not offer this action.
		throw new AssertionError(title + " is not offered");
	}

	@Test
	public void indexShowsEveryThumbnailInAGridOfDisplayColumns() {
		// The index lists three assets.
		assertEquals(3, grid.getAdapter().getItemCount());
		// 320 px wide: a third is 106, 3.02 columns round up to 4.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		// The grid's first item decoration must be the SpacingDecoration.
		assertTrue(grid.getItemDecorationAt(0) instanceof SpacingDecoration);
		// Every laid-out cell already has a thumbnail drawable, because setUp idled the looper
		// after loading.
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
		}
	}

	@Test
	public void thumbnailLandsOnlyOnTheViewStillTaggedWithItsPath() {
		// This view's tag is photo3 while its task loads photo1, as happens when a recycled cell
		// is rebound. The result must be dropped.
		ImageView recycled = new ImageView(activity);
		recycled.setTag("Gallery102223/gallery_0/photo3.jpg");
		new ThumbnailTask(recycled, "Gallery102223/gallery_0/photo1.jpg").execute();
		ImageView waiting = new ImageView(activity);
		waiting.setTag("Gallery102223/gallery_0/photo1.jpg");
		new ThumbnailTask(waiting, "Gallery102223/gallery_0/photo1.jpg").execute();
		// Delivers both tasks' results. Only the view whose tag still equals the loaded path gets
		// the image.
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(recycled.getDrawable());
		assertNotNull(waiting.getDrawable());
	}

	@Test
	public void tappingAThumbnailOpensTheViewerAtItsPosition() {
		// A tap on the second cell must start the viewer with index_position 1. The -1 default
		// shows when the extra is missing.
		grid.getChildAt(1).performClick();

		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery102223_Content.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("index_position", -1));
	}

	@Test
	public void shareFromTheContextMenuStreamsTheAssetFromFileAssetProvider() throws IOException {
		chooseFromContextMenu(grid.getChildAt(1), "Share");

		// The share is wrapped in a chooser, and the real ACTION_SEND intent sits in its
		// EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The Uri is the FileAssetProvider authority followed by the asset path. The provider is
		// then read back and must return the asset's exact bytes.
		assertEquals("content://com.mivorio.dev623844.app665438.provider.FileAssetProvider/" + PHOTO_2, stream.toString());
		assertArrayEquals(asset(PHOTO_2), read(activity.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void wallpaperAsksForPermissionThenCopiesThePhotoAndOffersIt() throws IOException {
		chooseFromContextMenu(grid.getChildAt(1), "Set as wallpaper");
		org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Without the permission, the first attempt requests it with request code 2.
		assertEquals(2, request.requestCode);
		// Removes one started activity, if any, so the later null checks see only what follows.
		shadowOf(activity).getNextStartedActivity();

		// With rationale requested, the second attempt starts nothing and shows a dialog. Its
		// positive button issues a new permission request.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
		chooseFromContextMenu(grid.getChildAt(1), "Set as wallpaper");
		assertNull(shadowOf(activity).getNextStartedActivity());
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
		// A denied result must start nothing.
		activity.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(activity).getNextStartedActivity());

		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rasta Wallpaper");
		// Two grants in a row: the first writes wallpaper.jpg, and the second, with that file
		// present, writes wallpaper1.jpg. Both hold the photo's bytes.
		for (String name : new String[] { "wallpaper.jpg", "wallpaper1.jpg" }) {
			activity.onRequestPermissionsResult(2, WRITE, GRANTED);
			assertArrayEquals(asset(PHOTO_2), read(new java.io.FileInputStream(new File(folder, name))));
			// Each grant starts a chooser around an ACTION_ATTACH_DATA intent that carries a data
			// Uri.
			Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
			assertNotNull(attach.getData());
		}
	}

	@Test
	public void withoutAChooserItFallsBackToThePickerThenToWallpaperManager() {
		// With activity checking on, starting an intent that nothing resolves fails. The chooser
		// path then cannot succeed and the app falls back.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Granted in advance, so choosing the item goes straight to the export with no permission
		// request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		// A wallpaper-changed broadcast before the app has set anything must show no toast.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());

		chooseFromContextMenu(grid.getChildAt(1), "Set as wallpaper");
		// With neither a chooser nor a picker resolvable, the bitmap goes straight into
		// WallpaperManager for the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// After the app set the wallpaper, the same broadcast shows "Wallpaper set".
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new android.content.pm.ActivityInfo();
		picker.activityInfo.packageName = "picker";
		picker.activityInfo.name = "picker.Picker";
		// Once an ACTION_SET_WALLPAPER activity resolves, the next attempt starts that picker
		// instead of writing to WallpaperManager.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		chooseFromContextMenu(grid.getChildAt(1), "Set as wallpaper");
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void wallpaperIsDisabledWhereUnsupportedOrNotAllowed() {
		WallpaperManager manager = WallpaperManager.getInstance(activity);
		// Wallpaper is disabled when either setting is allowed or wallpaper support is switched
		// off. Both start out on, so it is enabled by default.
		assertFalse(DeviceUtil.isWallpaperDisabled());
		shadowOf(manager).setIsSetWallpaperAllowed(false);
		assertTrue(DeviceUtil.isWallpaperDisabled());
		shadowOf(manager).setIsSetWallpaperAllowed(true);
		shadowOf(manager).setIsWallpaperSupported(false);
		assertTrue(DeviceUtil.isWallpaperDisabled());

		// Built while support is still off, the viewer leaves the set_as_wallpaper item out of its
		// options menu.
		Gallery102223_Content viewer = Robolectric.buildActivity(Gallery102223_Content.class).setup().get();
		assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
	}
}
