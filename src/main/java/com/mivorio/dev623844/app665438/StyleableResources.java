package com.mivorio.dev623844.app665438;

final class StyleableResources {
	private StyleableResources() {
	}

	static final class Styleable {
		private Styleable() {
		}

		/** adjust, heightRatio, parentId, widthRatio: the order AspectRatioImageView reads. */
		static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
