package com.alrelor.android.tools.view.video;

import android.widget.SeekBar;

//进度条拖动事件响应
final class PlayerVideoSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final PlayerVideo player;

	PlayerVideoSeekListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		// Seeks only when the drag ends, so a drag does not issue one seek per step.
		if (this.player.playerController != null)
			this.player.playerController.seekTo(seekBar.getProgress());
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}
}
