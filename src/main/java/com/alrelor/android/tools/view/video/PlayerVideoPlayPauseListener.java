/*
 * Toggles playback: a playing controller pauses, otherwise it starts, and with no controller a
 * click does nothing. The null check is repeated because the first one guards only the nested if.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//播放暂停key事件响应
final class PlayerVideoPlayPauseListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoPlayPauseListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		if (this.player.playerController != null)
			if (this.player.playerController.isPlaying())
			{
				this.player.playerController.pause();
				return;
				}
		if (this.player.playerController != null)
			this.player.playerController.start();
	}
}
