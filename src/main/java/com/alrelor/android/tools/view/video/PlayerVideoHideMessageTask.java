package com.alrelor.android.tools.view.video;

//隐藏TOP Tips
final class PlayerVideoHideMessageTask implements Runnable
{
	final PlayerVideo player;

	private PlayerVideoHideMessageTask(PlayerVideo player)
	{
		this.player = player;
	}

	PlayerVideoHideMessageTask(PlayerVideo player, byte unused)
	{
		this(player);
	}

	@Override
	public final void run()
	{
		// The handler hides messageText on 4112.
		this.player.handler.sendEmptyMessage(4112);
	}
}
