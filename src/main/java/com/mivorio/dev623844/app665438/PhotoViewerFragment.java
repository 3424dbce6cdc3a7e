/*
 * newInstance packs the path, title, caption and caption visibility into the arguments and hands
 * over the ImageCache directly, because a cache cannot go in a Bundle. onCreateView fills the
 * views from those arguments and tags the photo with its asset path. It then asks the cache for
 * the photo; on a miss, the ThumbnailTask sets the photo later if the tag still matches.
 * setCaptionVisible writes the new visibility into the arguments first, so a view built later
 * shows the latest state even when no view exists now.
 */
package com.mivorio.dev623844.app665438;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_VISIBLE = "captionVisible";

	private ImageCache imageCache;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		// The cache is not in the arguments, so it is lost when the fragment is recreated;
		// onCreateView then falls back to the singleton.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(CAPTION));
		captionView.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

		// A page restored by the pager was not handed a cache.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(inflater.getContext());
		}
		String assetPath = args.getString(ASSET_PATH);
		ImageView photo = view.findViewById(R.id.photo);
		// The tag lets ThumbnailTask check, when it finishes, that this view still stands for this
		// path.
		photo.setTag(assetPath);
		BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ThumbnailTask(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		// A long press on the photo opens the hosting activity's context menu.
		registerForContextMenu(photo);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that setCaptionVisible on a page without a view only updates the arguments.
		captionView = null;
	}

	/**
	 * Shows or hides the caption, fading when wait is true and at once otherwise.
	 */
	public void setCaptionVisible(final boolean visible, boolean wait) {
		getArguments().putBoolean(CAPTION_VISIBLE, visible);
		final TextView caption = captionView;
		if (caption == null) {
			return;
		}
		// Cancelling first keeps the end action of an earlier fade, which then never runs, from
		// later overriding this call's visibility.
		caption.animate().cancel();
		if (wait) {
			// Made visible before fading so that a fade-in from GONE can be seen; GONE is applied
			// only when a fade-out ends.
			caption.setVisibility(View.VISIBLE);
			caption.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
				@Override
				public void run() {
					caption.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			});
		}
		else {
			// Alpha is set as well, so a later fade starts from the value that matches the
			// visibility.
			caption.setAlpha(visible ? 1f : 0f);
			caption.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
