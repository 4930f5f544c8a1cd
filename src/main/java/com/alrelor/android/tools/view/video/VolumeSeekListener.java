/*
 * Volume-bar listener for the settings view. Each progress step is written straight to the music
 * stream, so the bar's progress is a stream volume index. Flags of 0 change the level without
 * showing the system volume panel.
 */
package com.alrelor.android.tools.view.video;

import android.media.AudioManager;
import android.widget.SeekBar;

//音量调节
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final PlayerSettingsView view;

	VolumeSeekListener(PlayerSettingsView view)
	{
		this.view = view;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only user drags set the volume; refreshSwitches moves the bar without fromUser.
		if (fromUser)
			this.view.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
