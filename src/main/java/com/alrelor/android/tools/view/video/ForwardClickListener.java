/*
 * Fast-forwards by one step, moving the seek bar first and then the player.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//强制暂停界面快进
final class ForwardClickListener implements OnClickListener
{
	final PlayerEnforcePauseView view;

	ForwardClickListener(PlayerEnforcePauseView view)
	{
		this.view = view;
	}

	@Override
	public final void onClick(View v)
	{
		// The bar is set first and then read back so SeekBar's clamp applies: with max 1000,
		// progress 950 and step 100, the player seeks to 1000.
		this.view.progressSeekBar.setProgress(this.view.progressSeekBar.getProgress() + this.view.seekStepMillis);
		if (this.view.videoPlayer != null)
			this.view.videoPlayer.seekTo(this.view.progressSeekBar.getProgress());
	}
}
