/*
 * Toggles whether the dictionary bar stays pinned. Pinning cancels the pending hide. Unpinning
 * restarts a 6 s hide timer. The button image follows the state.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

import com.bribevex.video.peppa.R;

//dict事件响应
final class PlayerVideoDictToggleListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoDictToggleListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		if (this.player.dictFixed)
		{
			this.player.dictFixed = false;
			this.player.dictFixedButton.setImageResource(R.drawable.selector_dict_btn_hide);
			// Removing before posting leaves one pending hide, so repeated taps restart the 6000
			// ms countdown instead of stacking tasks.
			this.player.handler.removeCallbacks(this.player.hideDictTask);
			this.player.handler.postDelayed(this.player.hideDictTask, 6000L);
			return;
			}
		this.player.dictFixed = true;
		this.player.dictFixedButton.setImageResource(R.drawable.selector_dict_btn_show);
		this.player.handler.removeCallbacks(this.player.hideDictTask);
	}
}
