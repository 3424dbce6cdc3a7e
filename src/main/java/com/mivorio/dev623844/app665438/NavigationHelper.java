package com.mivorio.dev623844.app665438;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens after the interstitial, or at once where none can be shown.
 */
public final class NavigationHelper {
	/**
	 * Package-visible and not final, so tests can replace it.
	 */
	static InterstitialHelperBase interstitial = new AdInterstitial();

	private NavigationHelper() {
	}

	public static void startActivity(final Activity activity, final Intent intent) {
		// The action runs once, at the time the interstitial's state says.
		interstitial.show(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
