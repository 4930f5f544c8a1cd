/*
 * Steps playback back by seekStepMs: the seek bar moves first, then a present controller seeks to
 * the bar's progress.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//快退key事件响应
final class PlayerVideoRewindListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoRewindListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		// SeekBar clamps a negative result to 0, so rewinding near the start seeks to 0.
		this.player.progressSeekBar.setProgress(this.player.progressSeekBar.getProgress() - this.player.seekStepMs);
		if (this.player.playerController != null)
			this.player.playerController.seekTo(this.player.progressSeekBar.getProgress());
	}
}
