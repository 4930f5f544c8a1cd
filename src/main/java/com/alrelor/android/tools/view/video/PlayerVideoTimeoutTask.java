package com.alrelor.android.tools.view.video;

import android.view.View;

import com.alrelor.android.tools.player.MediaSource;

//加载超时
final class PlayerVideoTimeoutTask implements Runnable
{
	final PlayerVideo player;
	// 投递时的播放项;切换视频后旧任务不再起作用
	final MediaSource item;

	PlayerVideoTimeoutTask(PlayerVideo player)
	{
		this.player = player;
		this.item = player.playItem;
	}

	@Override
	public final void run()
	{
		// Acts only if the same video is still loading 10 s after playMedia. The player is kept,
		// so a slow source can still start later.
		if ((this.item == this.player.playItem) && (this.player.loadingView.getVisibility() == View.VISIBLE)
				&& ((this.player.playerController == null) || (!this.player.playerController.isPlaying())))
		{
			this.player.loadingView.setVisibility(View.GONE);
			this.player.showTextMessage("视频加载超时,请检查网络后重试!");
		}
	}
}
