/*
 * Pauses playback when a controller exists, then opens the episode selection screen, which opens
 * even without a controller.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//暂停播放并显示选集界面
final class PlayerVideoMoreListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoMoreListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		if (this.player.playerController != null)
			this.player.playerController.pause();
		this.player.showVideoSelect();
	}
}
