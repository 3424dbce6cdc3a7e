package com.mivorio.dev623844.app665438;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not rebuilt here: a banner is one plain placeholder (the
 * word "Ad" on a solid colour), and there is nothing to load.
 */
public final class AdHelper {
	private AdHelper() {
	}

	public static void addAdView(Activity activity, LinearLayout layout) {
		// Only an empty layout gets a banner, so calling this again on the same layout adds no
		// second one.
		if (layout != null && layout.getChildCount() == 0) {
			TextView banner = new TextView(activity);
			banner.setText("Ad");
			banner.setTextColor(Color.WHITE);
			banner.setBackgroundColor(Color.DKGRAY);
			banner.setGravity(Gravity.CENTER);
			// 50 dp in pixels: on a density-2 screen the banner is at least 100 px tall.
			banner.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
			layout.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Runs even when nothing was added, so a filled layout stays visible and an empty one goes
		// away.
		setupAdLayout(activity, layout);
	}

	public static void showBanner(Activity activity, LinearLayout layout, AdSettings.Screen screen) {
		addAdView(activity, layout);
	}

	/**
	 * Shows the layout only while it holds a banner.
	 */
	public static void setupAdLayout(Activity activity, LinearLayout layout) {
		if (layout != null) {
			layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	public static void onActivityCreated() {
	}

	public static void onInterstitialDone() {
	}
}
