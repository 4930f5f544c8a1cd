package com.alrelor.android.tools.view.video;

//显示强制暂停界面(在UI线程运行)
final class PlayerVideoEnforcePauseTask implements Runnable
{
	final PlayerVideo player;

	PlayerVideoEnforcePauseTask(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void run()
	{
		// Posted through the handler by PlayerVideoPlaybackListener, which runs on the progress
		// thread.
		this.player.showEnforcePause();
	}
}
