package com.mivorio.dev623844.app665438;

/**
 * When an interstitial runs the action it was shown for.
 */
public final class AdState {
	private AdState() {
	}

	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_DISMISS = 2;
	/**
	 * The action runs once, on the first of failure or dismissal.
	 */
	public static final int ON_DISMISS_OR_FAILURE = 3;
}
