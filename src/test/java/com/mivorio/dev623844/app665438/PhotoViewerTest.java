/*
 * Robolectric tests for the Gallery102223_Content photo viewer, a ViewPager of PhotoViewerFragment
 * pages opened at the index_position extra. They check each page's title, caption and photo, and
 * the captions toggle with its delayed hide on the current page. They also cover the kept state
 * across recreation and on paging, a share through a FileProvider copy, and the wallpaper
 * permission flow. open builds a fresh activity for each call, and page and caption read views
 * through the pager adapter's fragment references. Helpers and permission arrays come from
 * GalleryIndexTest.
 */
package com.mivorio.dev623844.app665438;

import static com.mivorio.dev623844.app665438.GalleryIndexTest.WRITE;
import static com.mivorio.dev623844.app665438.GalleryIndexTest.asset;
import static com.mivorio.dev623844.app665438.GalleryIndexTest.chooseFromContextMenu;
import static com.mivorio.dev623844.app665438.GalleryIndexTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	private ActivityController<Gallery102223_Content> controller;
	private Gallery102223_Content viewer;

	@Before
	public void setUp() throws ReflectiveOperationException {
		// Runs AsyncTask work synchronously, as in GalleryIndexTest, so photo loads finish by the
		// time the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// FileProvider keeps the first files folder it saw, and each test has a folder of its own.
		java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		// sCache is a private static field, so it is reached by reflection and cleared through the
		// static get(null). Clearing makes the next FileProvider lookup resolve roots again.
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
	}

	/**
	 * A null position leaves the extra out, which tests the viewer's default start page.
	 */
	private void open(Integer position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery102223_Content.class);
		if (position != null) {
			intent.putExtra("index_position", position);
		}
		controller = Robolectric.buildActivity(Gallery102223_Content.class, intent).setup();
		viewer = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View page(int position) {
		// Fetches the fragment the adapter holds for this position and returns its root view. Only
		// pages the pager has created can be read.
		return ((PhotoViewerFragment) viewer.pagerAdapter.fragmentRefs.get(position).get()).getView();
	}

	private int caption(int position) {
		// Returns View.VISIBLE, GONE or INVISIBLE for the caption on that page.
		return page(position).findViewById(R.id.caption).getVisibility();
	}

	private Intent sharedIntent() {
		// Viewer shares and exports are wrapped in ACTION_CHOOSER. This pops that chooser and
		// returns the inner intent.
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void viewerPagesThroughEveryPhotoFromTheIndexPosition() {
		open(null);
		// Without the extra the viewer opens on page 0.
		assertEquals(0, viewer.viewPager.getCurrentItem());

		open(2);
		assertEquals(2, viewer.viewPager.getCurrentItem());
		assertEquals(3, viewer.pagerAdapter.getCount());
		// The pager sits inside a MaxTextureSizeLinearLayout.
		assertTrue(viewer.viewPager.getParent() instanceof MaxTextureSizeLinearLayout);
		assertEquals("Blue", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
		assertEquals("A blue triangle", ((TextView) page(2).findViewById(R.id.caption)).getText().toString());
		ImageView photo = (ImageView) page(2).findViewById(R.id.photo);
		// Page photos use AspectRatioImageView and have a drawable once the looper has run.
		assertTrue(photo instanceof AspectRatioImageView);
		assertNotNull(photo.getDrawable());
	}

	@Test
	public void captionsItemHidesAndShowsTheCaptionsAndSurvivesRecreation() {
		open(0);
		assertEquals(View.VISIBLE, caption(0));

		// Turning captions off hides the neighbouring page at once. The current page stays visible
		// until about a second of looper time has passed.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, caption(1));
		assertEquals(View.VISIBLE, caption(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, caption(0));
		// Pages selected later come up with the caption already hidden.
		viewer.viewPager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, caption(2));

		// The hidden-caption choice survives activity recreation.
		controller.recreate();
		viewer = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, caption(viewer.viewPager.getCurrentItem()));

		// Toggling again shows the current caption after the same one-second delay.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, caption(viewer.viewPager.getCurrentItem()));
	}

	@Test
	public void pagingKeepsTheCaptionStateOnTheSelectedAndTheScrolledPage() {
		open(0);
		shadowOf(viewer).clickMenuItem(R.id.captions);
		// The caption is forced visible so the test can show that selecting the page reapplies the
		// hidden state.
		page(1).findViewById(R.id.caption).setVisibility(View.VISIBLE);

		viewer.viewPager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, caption(1));

		page(2).findViewById(R.id.caption).setVisibility(View.VISIBLE);
		// A scroll from position 1 at offset 0.5 must also apply the state to page 2, the page
		// scrolling into view.
		viewer.onPageScrolled(1, 0.5f, 100);
		assertEquals(View.GONE, caption(2));
	}

	@Test
	public void shareCopiesThePhotoAndGrantsReadingItsFileProviderUri() throws IOException {
		open(1);
		// Page 1 is photo2. Sharing it copies the file and sends a Uri from the app's FileProvider
		// authority with read permission granted, and reading that Uri returns the asset's bytes.
		shadowOf(viewer).clickMenuItem(R.id.share);

		Intent send = sharedIntent();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.mivorio.dev623844.app665438.provider", stream.getAuthority());
		assertArrayEquals(asset("Gallery102223/gallery_0/photo2.jpg"), read(viewer.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void longPressOnThePhotoOffersWallpaperAndShare() {
		open(0);
		// A long press on the page's photo offers the same "Photo" menu as the index grid.
		chooseFromContextMenu(page(0).findViewById(R.id.photo), "Share");
		assertEquals(Intent.ACTION_SEND, sharedIntent().getAction());

		// With the permission granted, Set as wallpaper skips the request and starts the
		// ATTACH_DATA chooser.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		chooseFromContextMenu(page(0).findViewById(R.id.photo), "Set as wallpaper");
		assertEquals(Intent.ACTION_ATTACH_DATA, sharedIntent().getAction());
	}

	@Test
	public void wallpaperAsksForPermissionThenExportsTheCurrentPhoto() throws IOException {
		open(2);
		// Runs the same flow as the index: a request with code 2, then a rationale dialog whose
		// positive button requests again.
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		shadowOf(viewer).getNextStartedActivity();

		shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(request, shadowOf(viewer).getLastRequestedPermission());

		viewer.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(viewer).getNextStartedActivity());

		// After the grant, page 2's asset, photo3, is written to wallpaper.jpg and an ATTACH_DATA
		// chooser is started.
		viewer.onRequestPermissionsResult(2, WRITE, GalleryIndexTest.GRANTED);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rasta Wallpaper");
		assertArrayEquals(asset("Gallery102223/gallery_0/photo3.jpg"), read(new FileInputStream(new File(folder, "wallpaper.jpg"))));
		assertEquals(Intent.ACTION_ATTACH_DATA, sharedIntent().getAction());
	}
}
