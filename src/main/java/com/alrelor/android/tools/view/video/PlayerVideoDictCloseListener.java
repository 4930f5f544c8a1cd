package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//关闭词典栏
final class PlayerVideoDictCloseListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoDictCloseListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		// Hides the bar at once and leaves any pending hideDictTask in place.
		this.player.dictBarLayout.setVisibility(View.GONE);
	}
}
