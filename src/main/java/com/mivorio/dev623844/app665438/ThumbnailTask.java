package com.mivorio.dev623844.app665438;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Decodes an asset off the main thread into the ImageCache, then shows it on the view while the
 * view is still tagged with the asset's path.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView view;
	private final String assetPath;

	public ThumbnailTask(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try {
			// Runs on a pool thread; load also puts the drawable into the cache.
			return ImageCache.getInstance(view.getContext()).load(assetPath);
		}
		catch (IOException e) {
			// A failed decode yields null and leaves the view unchanged.
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// A recycled view is tagged with another path, and keeps its own image.
		if (drawable != null && assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
