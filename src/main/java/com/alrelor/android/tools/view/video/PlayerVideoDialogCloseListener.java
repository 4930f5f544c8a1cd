/*
 * Hides the player's message dialog when its close control is clicked, by handing messageDialog to
 * PlayerVideo.hideView.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

final class PlayerVideoDialogCloseListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoDialogCloseListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		PlayerVideo.hideView(this.player.messageDialog);
	}
}
