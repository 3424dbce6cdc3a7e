package com.mivorio.dev623844.app665438;

/**
 * The launcher: the dashboard with its action bar and the banner.
 */
public class MainActivity extends DashboardActivity {
	/**
	 * The dashboard test expects this screen to show one visible banner.
	 */
	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}

	@Override
	protected boolean shouldShowAds() {
		return true;
	}
}
