package com.alrelor.android.tools.view.video;

//隐藏词典栏
final class PlayerVideoHideDictTask implements Runnable
{
	final PlayerVideo player;

	PlayerVideoHideDictTask(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void run()
	{
		// The handler sets dictBarLayout to GONE on MSG_HIDE_DICT.
		this.player.handler.sendEmptyMessage(PlayerVideo.MSG_HIDE_DICT);
	}
}
