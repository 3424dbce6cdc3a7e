package com.mivorio.dev623844.app665438;

/**
 * Stand-in for the ad network's settings: the screens a banner is shown on.
 */
public final class AdSettings {
	private AdSettings() {
	}

	/**
	 * Passed to AdHelper.showBanner, which does not read it.
	 */
	public enum Screen {
		CONTENT
	}
}
