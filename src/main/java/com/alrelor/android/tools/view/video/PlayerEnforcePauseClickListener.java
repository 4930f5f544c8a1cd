package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

final class PlayerEnforcePauseClickListener implements OnClickListener
{
	final PlayerEnforcePauseView player;

	PlayerEnforcePauseClickListener(PlayerEnforcePauseView view)
	{
		this.player = view;
	}

	@Override
	public final void onClick(View view)
	{
		// The else belongs to the inner if: play when not playing; nothing happens when
		// playbackEnforcer is null.
		if (this.player.playbackEnforcer != null)
			if (this.player.playbackEnforcer.isPlaying())
				this.player.playbackEnforcer.pause();
		else
			this.player.playbackEnforcer.start();
	}
}
