package com.alrelor.android.tools.view.video;

import com.alrelor.android.tools.player.MediaSource;

//开始播放
final class PlayerVideoLoadingTask implements Runnable
{
	final PlayerVideo player;
	// 投递时的播放项;切换视频后旧任务不再起作用
	final MediaSource item;

	PlayerVideoLoadingTask(PlayerVideo player)
	{
		this.player = player;
		this.item = player.playItem;
	}

	@Override
	public final void run()
	{
		// start opens the source and prepares it; PreparedListener then starts playback through
		// seekAndPlay, since PlayerVideoPlaybackListener.isReady() is true. A closed loading view
		// clears playerController, and a newer playMedia replaces playItem.
		if ((this.item == this.player.playItem) && (this.player.playerController != null))
			this.player.playerController.start();
	}
}
