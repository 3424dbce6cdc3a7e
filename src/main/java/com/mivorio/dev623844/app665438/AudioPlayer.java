/*
 * Declares only the playback states Playing, Paused and Stopped.
 */
package com.mivorio.dev623844.app665438;

public final class AudioPlayer {
	private AudioPlayer() {
	}

	public enum PlaybackState {
		Playing, Paused, Stopped
	}
}
