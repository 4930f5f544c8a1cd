/*
 * Turns a MediaPlayer error into an Exception that carries only the extra code, and passes it to
 * the listener.
 */
package com.alrelor.android.tools.player;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener{
		final VideoPlayer player;

		ErrorListener(final VideoPlayer player){
			this.player = player;
		}

		@Override
		public final boolean onError(MediaPlayer mp, int what, int extra){
			// 如果设置了监听器
			if(player.listener != null){
				player.listener.onError(new Exception("错误代码:"+extra));
			}
	        
			// Returning false leaves the error unhandled, so MediaPlayer goes on to call its
			// completion listener.
			return false;
		}
	}
