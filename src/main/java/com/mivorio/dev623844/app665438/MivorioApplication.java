/*
 * Stores itself for static callers, then gives InterstitialHelperBase the context, a local
 * broadcast manager and a new AudioServiceReceiver registered on it.
 */
package com.mivorio.dev623844.app665438;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's application: keeps itself for static callers and starts the interstitial's audio
 * receiver.
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs, so DeviceUtil.isWallpaperDisabled and
		// WallpaperHelper.hasWallpaperChooser need onCreate to have run first.
		instance = this;

		InterstitialHelperBase.appContext = this;
		InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
		InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
	}
}
