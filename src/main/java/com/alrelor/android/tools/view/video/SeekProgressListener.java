/*
 * Seek-bar listener for the enforce-pause view. It sends only the final drag position to that
 * view's videoPlayer and does nothing while videoPlayer is null.
 */
package com.alrelor.android.tools.view.video;

import android.widget.SeekBar;

//强制暂停界面进度条拖动
final class SeekProgressListener implements SeekBar.OnSeekBarChangeListener
{
	final PlayerEnforcePauseView view;

	SeekProgressListener(PlayerEnforcePauseView view)
	{
		this.view = view;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		// Seeks only when the drag ends.
		if (this.view.videoPlayer != null)
			this.view.videoPlayer.seekTo(seekBar.getProgress());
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
