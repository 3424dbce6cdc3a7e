package com.mivorio.dev623844.app665438;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	public static boolean prefersSetAsIntent() {
		return true;
	}

	/**
	 * Whether an activity answers ACTION_SET_WALLPAPER.
	 */
	public static boolean hasWallpaperChooser() {
		// Null means no activity answers, and launching would throw ActivityNotFoundException.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	/**
	 * Android answers ACTION_SET_WALLPAPER with the chooser of the wallpaper pickers.
	 */
	public static void launchWallpaperChooser(Activity activity) {
		// Callers check hasWallpaperChooser first, since this does not.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
