/*
 * Marks the player prepared and reports its duration and source mode. If the requested position is
 * not negative, it then seeks and starts through seekAndPlay.
 */
package com.alrelor.android.tools.player;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener{
		/**
		 * Fixed when the MediaPlayer is built. A negative value means prepare only.
		 */
		private final int seekOnPrepare;
		final VideoPlayer player;
		
		PreparedListener(final VideoPlayer player, int seekOnPrepare){
			this.player = player;
			this.seekOnPrepare = seekOnPrepare;
		}

		// 播放器准备完毕
		@Override
		public final void onPrepared(final MediaPlayer mp) {
			// 标记准备就绪
			player.prepared = true;
			// 如果设置了监听器
			if(player.listener != null){
				// 通知就绪
				player.listener.onPrepared(player.mediaPlayer.getDuration(), player.sourceMode);
			}
			// seekAndPlay still checks isReady, and a position of 0 starts without any seek.
			if(seekOnPrepare < 0){
				return;
			}

			// 跳跃到指定位置
			player.seekAndPlay(seekOnPrepare);
		}
	}
