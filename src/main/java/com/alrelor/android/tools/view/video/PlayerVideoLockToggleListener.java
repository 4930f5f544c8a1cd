/*
 * Handles the player's own lock button. It refuses when lockEnabled is off and reopens the pattern
 * lock view when already locked. Otherwise it locks, swaps the button image and asks for a
 * password when none is stored. These are the lock branch's steps from PlayerVideoLockListener,
 * without updating the selection view.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

import com.bribevex.video.peppa.R;
import com.bribevex.app.video.book.LockPasswordStore;
import com.alrelor.android.tools.util.ToolUtils;

//锁屏按钮事件响应
final class PlayerVideoLockToggleListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoLockToggleListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		if (!this.player.lockEnabled)
		{
			this.player.showTextMessage("锁屏功能已被禁用！");
			return;
			}
		this.player.lockStep = 0;
		if (this.player.locked)
		{
			this.player.showLockView();
			return;
			}
		this.player.locked = true;
		this.player.lockButton.setImageResource(R.drawable.selector_player_btn_locked);
		// No stored password: lockStep 1 and the pattern lock view prompt for a first password.
		if (!ToolUtils.isNotEmpty(LockPasswordStore.getInstance().getLockPassword()))
		{
			this.player.lockStep = 1;
			this.player.showLockView();
			this.player.lockView.setTitle("第一次使用,请设置密码!");
			}
	}
}
