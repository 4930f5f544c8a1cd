package com.alrelor.android.tools.view.video;

import android.view.SurfaceHolder;

//显示表面事件响应
final class PlayerVideoSurfaceCallback implements SurfaceHolder.Callback
{
	final PlayerVideo player;

	PlayerVideoSurfaceCallback(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		// VideoPlayer hands the holder to the next MediaPlayer it creates.
		if (this.player.playerController != null)
			this.player.playerController.setDisplay(holder);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		// Nothing can be drawn without the surface, so playback pauses.
		if (this.player.playerController != null)
			this.player.playerController.pause();
	}
}
