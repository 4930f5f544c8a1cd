/*
 * Forwards player events to a PlayerEnforcePauseView. Progress, seek and completion positions go
 * into seekPosition, and the view's tickHandler gets MSG_PROGRESS; errors and play-state changes
 * send icon messages through the same handler. onPrepared and onBuffering set the seek bar
 * directly, and several callbacks do nothing.
 */
package com.alrelor.android.tools.view.video;

import com.alrelor.android.tools.player.PlayerListener;
import com.alrelor.android.tools.util.ToolUtils;

//强制暂停界面播放器事件响应
final class EnforceStateListener implements PlayerListener
{
	final PlayerEnforcePauseView view;

	EnforceStateListener(PlayerEnforcePauseView view)
	{
		this.view = view;
	}

	@Override
	public final void onPrepared(int duration, int mode)
	{
		// The bar's maximum is the duration, so the positions reported later fall within its
		// range.
		this.view.progressSeekBar.setMax(duration);
		this.view.durationView.setText(ToolUtils.formatClock(duration));
	}

	@Override
	public final void onStart()
	{
	}

	@Override
	public final void onProgress(int position)
	{
		// Runs on the progress thread; TimerHandler shows seekPosition on MSG_PROGRESS.
		this.view.seekPosition = position;
		this.view.tickHandler.sendEmptyMessage(PlayerEnforcePauseView.MSG_PROGRESS);
	}

	@Override
	public final boolean onTick(long time)
	{
		return true;
	}

	@Override
	public final void onStop()
	{
	}

	@Override
	public final void onError(Exception e)
	{
		// An error shows the play icon, as a stop does.
		this.view.tickHandler.sendEmptyMessage(PlayerEnforcePauseView.MSG_SHOW_PLAY_ICON);
	}

	@Override
	public final void onPlayingChanged(boolean playing)
	{
		// MSG_SHOW_PAUSE_ICON while playing, MSG_SHOW_PLAY_ICON otherwise.
		this.view.tickHandler.sendEmptyMessage(playing ? PlayerEnforcePauseView.MSG_SHOW_PAUSE_ICON : PlayerEnforcePauseView.MSG_SHOW_PLAY_ICON);
	}

	@Override
	public final void onBuffering(int percent)
	{
		// For example, max 200000 and percent 25 give 50000; dividing by 100f avoids integer
		// division, which would give 0 for any percent below 100.
		this.view.progressSeekBar.setSecondaryProgress((int) (this.view.progressSeekBar.getMax() * (percent / 100f)));
	}

	@Override
	public final void onSeekComplete(int position)
	{
		// A finished seek goes through the same path as onProgress, so the bar jumps to the new
		// position.
		this.view.seekPosition = position;
		this.view.tickHandler.sendEmptyMessage(PlayerEnforcePauseView.MSG_PROGRESS);
	}

	@Override
	public final boolean isReady()
	{
		// VideoPlayer.seekAndPlay starts playback only when this returns true.
		return true;
	}

	@Override
	public final void onCompletion()
	{
		// The player is released on completion, so the bar goes back to the start.
		this.view.seekPosition = 0;
		this.view.tickHandler.sendEmptyMessage(PlayerEnforcePauseView.MSG_PROGRESS);
	}

	@Override
	public final void onInfo(int what)
	{
	}

	@Override
	public final void onRelease()
	{
	}

	@Override
	public final void onPause()
	{
	}

	@Override
	public final void onDestroy()
	{
	}
}
