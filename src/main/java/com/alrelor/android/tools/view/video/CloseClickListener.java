package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//强制暂停界面关闭和继续观看按钮
final class CloseClickListener implements OnClickListener
{
	final PlayerEnforcePauseView view;
	final OnClickListener listener;

	CloseClickListener(PlayerEnforcePauseView view, OnClickListener listener)
	{
		this.view = view;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v)
	{
		// Stops the countdown and the view's own player, then passes the same v on, because the
		// caller's listener tells the buttons apart by v.
		if (this.view.countdownTimer != null)
		{
			this.view.countdownTimer.cancel();
			this.view.countdownTimer = null;
		}
		if (this.view.videoPlayer != null)
			this.view.videoPlayer.release();
		if (this.listener != null)
			this.listener.onClick(v);
	}
}
