/*
 * Keeps one process-wide cache of decoded asset bitmaps, bounded at an eighth of the heap limit
 * and measured in bitmap bytes. Callers ask getDrawable with a ThumbnailTask ready. On a miss that
 * task runs on the thread pool and calls load in the background, and load both decodes and stores
 * the result, so the next getDrawable for that path hits. Decoding reads the asset twice: first
 * for its size only, then for pixels at a power-of-two sample size.
 */
package com.mivorio.dev623844.app665438;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's cache of decoded asset images, keyed by asset path.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final Resources resources;
	/**
	 * Capacity is in bytes because sizeOf returns each bitmap's byte count; a 256 MB heap limit,
	 * for example, gives a 32 MB cache.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, BitmapDrawable value) {
			return value.getBitmap().getByteCount();
		}
	};

	private ImageCache(Context context) {
		resources = context.getResources();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// Built from the application context so the Resources it keeps are not tied to any one
			// activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The cached drawable, or null after starting the task that decodes it.
	 */
	public BitmapDrawable getDrawable(String assetPath, ThumbnailTask task) {
		BitmapDrawable drawable = cache.get(assetPath);
		if (drawable == null) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	/**
	 * Decodes the asset, halving it until it fits within BitmapLimits, and caches it.
	 */
	BitmapDrawable load(String assetPath) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(assetPath, options);
		int sampleSize = 1;
		// Doubles the sample size until both sides fit. For example, 480x320 against limits of
		// 100x50 tries 1, 2, 4 and then 8, which gives 60x40.
		while (options.outWidth / sampleSize > BitmapLimits.maxWidth || options.outHeight / sampleSize > BitmapLimits.maxHeight) {
			sampleSize *= 2;
		}
		// The second pass decodes pixels. BitmapFactory returns null for data it cannot decode,
		// and that is turned into an IOException for ThumbnailTask to catch.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = decode(assetPath, options);
		if (bitmap == null) {
			throw new IOException("Cannot decode " + assetPath);
		}
		BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
		cache.put(assetPath, drawable);
		return drawable;
	}

	private Bitmap decode(String assetPath, BitmapFactory.Options options) throws IOException {
		InputStream in = resources.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		}
		finally {
			// The close is in finally, so the asset stream is released even when decoding throws.
			in.close();
		}
	}
}
