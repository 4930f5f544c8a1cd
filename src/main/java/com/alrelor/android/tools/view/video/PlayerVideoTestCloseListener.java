package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//关闭key事件响应
final class PlayerVideoTestCloseListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoTestCloseListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		// Returns to the selection screen, reloaded so that it shows the test result, then hides
		// testView.
		this.player.videoSelectView.pages = null;
		this.player.showVideoSelect();
		PlayerVideo.hideView(this.player.testView);
	}
}
