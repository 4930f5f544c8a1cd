/*
 * Handles clicks on the enforced-pause screen: any button except its close button resumes a
 * present controller, and every click hides that screen.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//强制暂停界面按钮事件响应
final class PlayerVideoEnforcePauseListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoEnforcePauseListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		if ((view != this.player.enforcePauseView.closeButton) && (this.player.playerController != null))
			this.player.playerController.start();
		PlayerVideo.hideView(this.player.enforcePauseView);
	}
}
