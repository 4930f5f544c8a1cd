package com.alrelor.android.tools.view.video;

//隐藏TOP Tips
final class PlayerVideoHideMessageTask implements Runnable
{
	final PlayerVideo player;

	PlayerVideoHideMessageTask(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void run()
	{
		// The handler hides messageText on MSG_HIDE_TEXT.
		this.player.handler.sendEmptyMessage(PlayerVideo.MSG_HIDE_TEXT);
	}
}
