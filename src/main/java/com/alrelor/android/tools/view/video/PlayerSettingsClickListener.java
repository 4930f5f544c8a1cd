package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//关闭设置界面
final class PlayerSettingsClickListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerSettingsClickListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		// PlayerSettingsView passes this listener to its close button only.
		PlayerVideo.hideView(this.player.settingsView);
	}
}
