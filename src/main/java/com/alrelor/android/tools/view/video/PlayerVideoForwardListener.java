/*
 * Steps playback forward by seekStepMs: the seek bar moves first, then a present controller seeks
 * to the bar's resulting progress.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//快进key事件响应
final class PlayerVideoForwardListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoForwardListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		// Reading getProgress back after setProgress seeks to the value SeekBar clamped to its
		// max, not the raw sum.
		this.player.progressSeekBar.setProgress(this.player.progressSeekBar.getProgress() + this.player.seekStepMs);
		if (this.player.playerController != null)
			this.player.playerController.seekTo(this.player.progressSeekBar.getProgress());
	}
}
