package com.mivorio.dev623844.app665438;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

public final class DeviceUtil {
	private DeviceUtil() {
	}

	/**
	 * A chooser for sharing a text that names the app and its store listing.
	 */
	public static Intent createShareIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
				+ " https://play.google.com/store/apps/details?id=" + context.getPackageName());
		// Wrapped in a chooser so the user picks the target each time.
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}

	/**
	 * True where the device has no wallpaper or this user may not set one.
	 */
	public static boolean isWallpaperDisabled() {
		// The checks below need API 24, so older devices count wallpaper as allowed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return false;
		}
		// Needs the application to be created first.
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}

	public static boolean isTablet(Context context) {
		// Large and xlarge count as tablets; the mask drops the other screenLayout bits.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
