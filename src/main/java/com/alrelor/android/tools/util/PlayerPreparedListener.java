/*
 * Starts playback once the MediaPlayer reports it is prepared, then signals onStart to the
 * optional callback.
 */
package com.alrelor.android.tools.util;

import android.media.MediaPlayer;

/**
 * 声音播放准备就绪监听器
 * 
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	private final PlaybackCallback callback;

	PlayerPreparedListener(final SoundPlayer owner,
			final PlaybackCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	final SoundPlayer owner;

	public final void onPrepared(MediaPlayer mp) {
		// 开始播放
		this.owner.player.start();

		// The owner's player field is started rather than the mp argument, so that field must
		// still hold the prepared player when this runs.
		if (callback != null) {
			callback.onStart();
		}
	}

}
