/*
 * Passes the info code from MediaPlayer to the listener and drops the extra value.
 */
package com.alrelor.android.tools.player;

import android.media.MediaPlayer;

final class InfoListener implements MediaPlayer.OnInfoListener {
		final VideoPlayer player;

		InfoListener(final VideoPlayer player){
			this.player = player;
		}

		@Override
		public final boolean onInfo(MediaPlayer mp, int what, int extra) {

			// 如果设置了监听器
			if(player.listener != null){
				player.listener.onInfo(what);
			}
	
			// False leaves the info event unhandled by this callback.
			return false;
		}
	}
