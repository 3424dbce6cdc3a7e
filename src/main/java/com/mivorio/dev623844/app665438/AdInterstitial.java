package com.mivorio.dev623844.app665438;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad, so
 * the action shown for runs at once.
 */
public final class AdInterstitial extends InterstitialHelperBase {
	@Override
	protected int getState() {
		return AdState.ON_DISMISS_OR_FAILURE;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected boolean isShowing() {
		return false;
	}

	@Override
	protected void destroy() {
	}

	/**
	 * Always false, so show() runs the action at once and returns false.
	 */
	@Override
	protected boolean canShow() {
		return false;
	}

	@Override
	protected boolean showAd(Activity currentActivity) {
		return false;
	}
}
