/*
 * When playback finishes, clears the prepared flag and releases the player before telling the
 * listener. A later start therefore builds a fresh MediaPlayer from position zero.
 */
package com.alrelor.android.tools.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
		final VideoPlayer player;

		CompletionListener(final VideoPlayer player){
			this.player = player;
		}

		@Override
		public final void onCompletion(MediaPlayer mp) {
			// 重置准备标记
			player.prepared = false;
			// 释放播放器
			player.release();
			
			// 如果存在监听器
			if(player.listener != null){
				// 播放完成
				player.listener.onCompletion();
			}
		}
	}
