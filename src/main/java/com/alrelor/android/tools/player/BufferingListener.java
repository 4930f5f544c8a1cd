/*
 * Forwards each buffering percentage from MediaPlayer to the VideoPlayer's listener. The listener
 * field is read anew on every callback, so it can be set after construction.
 */
package com.alrelor.android.tools.player;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener{
		final VideoPlayer player;

		BufferingListener(final VideoPlayer player){
			this.player = player;
		}

		@Override
		public final void onBufferingUpdate(MediaPlayer mp, int percent){
			// 如果设置了监听器
			if(player.listener != null){
				// 通知缓冲进度
				player.listener.onBuffering(percent);
			}
		}
	}
