package com.mivorio.dev623844.app665438;

/**
 * The largest bitmap the canvas draws; MaxTextureSizeLinearLayout replaces the defaults.
 */
public final class BitmapLimits {
	private BitmapLimits() {
	}

	/**
	 * Static, so new limits apply to every later ImageCache.load.
	 */
	public static int maxWidth = 2048;
	public static int maxHeight = 2048;
}
