/*
 * Sends a click on the view it is attached to on to PlayerVideo.showSettings. The listener holds
 * only the player it was built with.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//显示设置
final class PlayerVideoSettingListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoSettingListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		// Any click opens the settings view.
		this.player.showSettings();
	}
}
