/*
 * After a seek finishes, reads the actual position back from MediaPlayer, stores it in the player
 * and reports it, so listeners see where playback landed.
 */
package com.alrelor.android.tools.player;

import android.media.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener{
		final VideoPlayer player;

		SeekCompleteListener(final VideoPlayer player){
			this.player = player;
		}

		// seek完成事件
		@Override
		public final void onSeekComplete(MediaPlayer mp){
			
			// 重置当前位置
			player.position = player.mediaPlayer.getCurrentPosition();

			// 如果设置了监听器
			if(player.listener != null){
				player.listener.onSeekComplete(player.position);
			}
		}
	}
