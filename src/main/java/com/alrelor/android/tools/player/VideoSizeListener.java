/*
 * Receives the new video width and height from MediaPlayer each time the video size changes.
 */
package com.alrelor.android.tools.player;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener{
		final VideoPlayer player;

		VideoSizeListener(final VideoPlayer player){
			this.player = player;
		}

		@Override
		public final void onVideoSizeChanged(MediaPlayer mp, int width, int height){
	        String msg = "屏幕发生了变化: width:"+width + " height:"+height;

			if(player.listener != null){
			}
		}
	}
