/*
 * Passes MediaPlayer completion on to the PlaybackCallback as onStop, and does nothing when the
 * callback is null.
 */
package com.alrelor.android.tools.util;

import android.media.MediaPlayer;

/**
 * 音频播放完毕的监听器
 * 
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	private final PlaybackCallback callback;

	PlayerCompletionListener(final SoundPlayer owner,
			final PlaybackCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	final SoundPlayer owner;

	public final void onCompletion(MediaPlayer mp) {

		if (callback != null) {
			callback.onStop();
		}
	}

}
