package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

final class PlayerEnforcePauseClickListener implements OnClickListener
{
	final PlayerEnforcePauseView view;

	PlayerEnforcePauseClickListener(PlayerEnforcePauseView view)
	{
		this.view = view;
	}

	@Override
	public final void onClick(View v)
	{
		// The else belongs to the inner if: play when not playing; nothing happens when
		// videoPlayer is null.
		if (this.view.videoPlayer != null)
			if (this.view.videoPlayer.isPlaying())
				this.view.videoPlayer.pause();
		else
			this.view.videoPlayer.start();
	}
}
