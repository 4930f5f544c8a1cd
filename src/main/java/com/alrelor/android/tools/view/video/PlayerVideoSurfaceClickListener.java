package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//点击画面显示/隐藏控制栏
final class PlayerVideoSurfaceClickListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoSurfaceClickListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		// The handler toggles both bars and the lock button on MSG_TOGGLE_BARS.
		this.player.handler.sendEmptyMessage(PlayerVideo.MSG_TOGGLE_BARS);
	}
}
