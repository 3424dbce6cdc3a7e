/*
 * Robolectric tests of several components: the asset content provider's query, type and file
 * descriptors; Glide's decode format; the interstitial's audio receiver; AspectRatioImageView
 * measuring; MaxTextureSizeLinearLayout with ImageCache.load; and DetachingRecyclerView on detach.
 * Several tests set statics such as BitmapLimits or InterstitialHelperBase fields directly. The
 * one that changes BitmapLimits restores it in finally, because ImageCache and other tests read
 * the same values.
 */
package com.mivorio.dev623844.app665438;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
	/**
	 * The authority root of the app's asset provider; whatever follows it is taken as an asset
	 * path.
	 */
	private static final String ASSETS = "content://com.mivorio.dev623844.app665438.provider.FileAssetProvider/";

	@Test
	public void fileAssetProviderDescribesAndOpensAssets() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri photo = Uri.parse(ASSETS + "Gallery102223/gallery_0/photo1.jpg");
		// The expected size comes from the asset's raw bytes as read by GalleryIndexTest.asset, so
		// the provider must report the file's true length.
		long length = GalleryIndexTest.asset("Gallery102223/gallery_0/photo1.jpg").length;

		Cursor row = resolver.query(photo, null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("photo1.jpg", row.getString(row.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)));
		assertEquals(length, row.getLong(row.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
		assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
		// The DATA column holds only the file name, not a full path.
		assertEquals("photo1.jpg", row.getString(row.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
		assertEquals("image/jpeg", resolver.getType(photo));
		assertEquals(length, resolver.openAssetFileDescriptor(photo, "r").getLength());
		assertEquals(length, resolver.openTypedAssetFileDescriptor(photo, "image/*", null).getLength());

		Uri missing = Uri.parse(ASSETS + "missing.jpg");
		// A missing asset still yields a cursor, but one without a SIZE column, so getColumnIndex
		// gives -1 rather than the query failing.
		assertEquals(-1, resolver.query(missing, null, null, null, null).getColumnIndex(MediaStore.Files.FileColumns.SIZE));
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		}
		catch (FileNotFoundException e) {
			assertEquals("Unable to open " + missing, e.getMessage());
		}
	}

	@Test
	public void glideAppliesTheManifestModule() throws Exception {
		// getDecodeFormat is not public, so it is read by reflection. ARGB_8888 shows that the
		// app's Glide module was applied to the singleton.
		Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
	}

	/**
	 * Sent synchronously, so the receiver has finished before the next assertion runs.
	 */
	private static void broadcastState(String state) {
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(new Intent("").putExtra("", state));
	}

	@Test
	public void audioReceiverKeepsTheItemOfTheFirstPauseItWaitsFor() {
		// Made from a null parcel only to get a distinct instance that can be compared by
		// identity.
		AudioItem kept = AudioItem.CREATOR.createFromParcel(null);

		// With no item awaited, a pause leaves pendingAudio as it was.
		InterstitialHelperBase.pendingAudio = kept;
		InterstitialHelperBase.awaitingAudioItem = false;
		broadcastState("Paused");
		assertSame(kept, InterstitialHelperBase.pendingAudio);

		// While an item is awaited, a Playing state changes neither field.
		InterstitialHelperBase.awaitingAudioItem = true;
		broadcastState("Playing");
		assertSame(kept, InterstitialHelperBase.pendingAudio);
		assertTrue(InterstitialHelperBase.awaitingAudioItem);

		// The pause names its state under the extra's key, so it carries no item.
		broadcastState("Paused");
		assertNull(InterstitialHelperBase.pendingAudio);
		assertFalse(InterstitialHelperBase.awaitingAudioItem);

		// An unknown state name makes the receiver throw IllegalArgumentException, which reaches
		// the caller because the broadcast is delivered synchronously.
		try {
			broadcastState("Rewinding");
			fail();
		}
		catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * Builds the view with ratio 0.5 and a parentId that points at a 1000x1000 FrameLayout
	 * ancestor. It gives the view a 200x100 image, a 2:1 shape, and then measures it with the
	 * given specs.
	 */
	private static AspectRatioImageView measure(Activity activity, String adjust, int widthSpec, int heightSpec) {
		AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.adjust, adjust).addAttribute(R.attr.parentId, "@id/recycler")
				.addAttribute(R.attr.widthRatio, "0.5").build());
		view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		FrameLayout ancestor = new FrameLayout(activity);
		ancestor.setId(R.id.recycler);
		ancestor.addView(view);
		activity.setContentView(ancestor, new ViewGroup.LayoutParams(1000, 1000));
		view.measure(widthSpec, heightSpec);
		return view;
	}

	@Test
	public void aspectRatioImageViewFollowsTheImageWithinItsAncestor() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int exactly300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
		int atMost300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST);

		// The ancestor is 1000 wide: at ratio 0.5 it caps the width at 500.
		AspectRatioImageView view = measure(activity, "heightFromWidth", exactly300, atMost300);
		assertEquals(150, view.getMeasuredHeight());
		// The width follows the exact height at 2:1 and goes past the at-most bound of 300: 300 ×
		// 2 = 600.
		view = measure(activity, "widthFromHeight", atMost300, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
		assertEquals(600, view.getMeasuredWidth());
		// With both sides free, 300 wide against a 2:1 image gives 150 high, within both bounds.
		view = measure(activity, "heightFromWidth|widthFromHeight", atMost300, atMost300);
		assertEquals(300, view.getMeasuredWidth());
		assertEquals(150, view.getMeasuredHeight());
		// Here the ancestor's cap decides rather than the 800 bound: 1000 × 0.5 = 500 wide, so 250
		// high.
		view = measure(activity, "heightFromWidth|widthFromHeight", MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST), atMost300);
		assertEquals(500, view.getMeasuredWidth());
		assertEquals(250, view.getMeasuredHeight());
	}

	@Test
	public void maxTextureSizeLimitsTheDecodedPhotos() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		try {
			// A plain Canvas is not hardware accelerated, so the limits stay at their default of
			// 2048.
			new MaxTextureSizeLinearLayout(activity, null).draw(new Canvas());
			assertEquals(2048, BitmapLimits.maxWidth);

			MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
			// A hardware-accelerated canvas that reports 100x50 replaces both limits with its own
			// maximums.
			layout.draw(new Canvas() {
				@Override
				public boolean isHardwareAccelerated() {
					return true;
				}

				@Override
				public int getMaximumBitmapWidth() {
					return 100;
				}

				@Override
				public int getMaximumBitmapHeight() {
					return 50;
				}
			});
			assertEquals(100, BitmapLimits.maxWidth);
			assertEquals(50, BitmapLimits.maxHeight);
			// Once the layout has read the limits, it has willNotDraw set.
			assertTrue(layout.willNotDraw());

			// 480x320 halves three times to fit in 100x50.
			Bitmap photo = ImageCache.getInstance(activity).load("Gallery102223/gallery_0/photo3.jpg").getBitmap();
			assertEquals(60, photo.getWidth());
			assertEquals(40, photo.getHeight());
		}
		finally {
			// Restores the defaults so that later ImageCache decodes and other tests see 2048
			// again.
			BitmapLimits.maxWidth = 2048;
			BitmapLimits.maxHeight = 2048;
		}
	}

	@Test
	public void detachingRecyclerViewDropsItsAdapter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DetachingRecyclerView list = new DetachingRecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// Never called, because the adapter reports no items.
				return null;
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public int getItemCount() {
				return 0;
			}
		});
		activity.setContentView(list);

		((ViewGroup) list.getParent()).removeView(list);

		assertNull(list.getAdapter());
	}
}
