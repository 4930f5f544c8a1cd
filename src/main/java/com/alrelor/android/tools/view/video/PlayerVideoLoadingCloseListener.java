package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//取消加载,返回选集界面
final class PlayerVideoLoadingCloseListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoLoadingCloseListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		// The controller is cleared so the pending PlayerVideoLoadingTask finds nothing to start.
		if (this.player.playerController != null)
		{
			this.player.playerController.release();
			this.player.playerController = null;
		}
		this.player.loadingView.setVisibility(View.GONE);
		this.player.showVideoSelect();
	}
}
