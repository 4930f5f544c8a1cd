package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//显示设置
final class PlayerVideoInfoListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoInfoListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View ars)
	{
		// Any click opens the settings view.
		this.player.showSettings();
	}
}
