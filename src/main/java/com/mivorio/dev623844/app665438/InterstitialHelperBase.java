package com.mivorio.dev623844.app665438;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
	static AudioItem pendingAudio = null;
	static LocalBroadcastManager localBroadcastManager = null;
	static AudioServiceReceiver audioReceiver = null;
	static boolean awaitingAudioItem = false;
	static Context appContext = null;

	private Runnable pendingAction = null;

	boolean adsEnabled = true;

	public String getPlacementKey() {
		return "developer_forgot_about_this_one";
	}

	/**
	 * Stores the action to run after the ad. It runs at once if ads run the action before showing,
	 * or if the ad cannot be shown, or if the action runs after showing. onInterstitialDone fires
	 * here only when the ad cannot be shown; else onDismissed or onFailed fires it. Returns whether
	 * the ad can be shown.
	 */
	public final boolean show(Runnable pendingAction) {

		this.pendingAction = pendingAction;

		if (getState() == AdState.BEFORE_SHOW) {
			runPendingAction();
		}

		boolean result = canShow();

		if (!result || getState() == AdState.AFTER_SHOW) {
			runPendingAction();
		}
		if (!result) {
			AdHelper.onInterstitialDone();
		}

		return result;
	}

	protected abstract int getState();
	protected abstract boolean isLoaded();
	protected abstract boolean isShowing();
	protected abstract void destroy();
	protected abstract boolean canShow();
	protected abstract boolean showAd(Activity currentActivity);

	/**
	 * Runs the stored action at most once, then clears it.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	/**
	 * Runs the stored action on dismiss only when the state says to run it on dismissal. The done
	 * callback fires either way.
	 */
	protected final void onDismissed() {
		if (getState() == AdState.ON_DISMISS || getState() == AdState.ON_DISMISS_OR_FAILURE) {
			runPendingAction();
		}

		AdHelper.onInterstitialDone();
	}

	/**
	 * Runs the stored action on failure only in the dismiss-or-failure state.
	 */
	protected final void onFailed() {
		if (getState() == AdState.ON_DISMISS_OR_FAILURE) {
			runPendingAction();
		}

		AdHelper.onInterstitialDone();
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String playbackState = intent.getStringExtra("");

				// valueOf throws if the extra is missing or names no state.
				AudioPlayer.PlaybackState audioPlayerState = AudioPlayer.PlaybackState.valueOf(playbackState);

				switch (audioPlayerState) {
				case Paused:
					// Keeps the item carried by the first paused broadcast after awaitingAudioItem
					// is set, then stops waiting.
					if (awaitingAudioItem) {
						pendingAudio = intent.getParcelableExtra("");
						awaitingAudioItem = false;
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
