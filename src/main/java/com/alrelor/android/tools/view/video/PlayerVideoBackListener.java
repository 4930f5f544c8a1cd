package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

//返回key事件响应
final class PlayerVideoBackListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoBackListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		// Same as the close branch of PlayerVideoLockListener: refused while locked, otherwise
		// playback stops and playerListener, if set, gets onReady.
		if (this.player.locked)
		{
			this.player.showTextMessage("屏幕已被锁定,请解锁后再进行后续操作!");
			return;
		}
		if (this.player.playerController != null)
			this.player.playerController.release();
		if (this.player.playerListener != null)
			this.player.playerListener.onReady();
	}
}
