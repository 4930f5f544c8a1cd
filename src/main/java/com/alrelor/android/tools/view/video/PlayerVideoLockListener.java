/*
 * Handles the selection screen's close and lock buttons. While the screen is locked, close is
 * refused with a message. Otherwise close releases the controller and notifies
 * playerListener.onReady. Lock is refused when lockEnabled is off and reopens the pattern lock
 * view when already locked. Otherwise it locks, asks for a password when none is stored, and
 * mirrors the locked state on the selection view.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;
import android.view.View.OnClickListener;

import com.bribevex.video.peppa.R;
import com.bribevex.app.video.book.LockPasswordStore;
import com.alrelor.android.tools.util.ToolUtils;

//关闭与锁屏按钮事件响应
final class PlayerVideoLockListener implements OnClickListener
{
	final PlayerVideo player;

	PlayerVideoLockListener(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onClick(View view)
	{
		if (view == this.player.videoSelectView.closeButton)
		{
			if (this.player.locked)
			{
				this.player.showTextMessage("屏幕已被锁定,请解锁后再进行后续操作!");
				return;
				}
			if (this.player.playerController != null)
				this.player.playerController.release();
			if (this.player.playerListener != null)
			{
				this.player.playerListener.onReady();
				return;
				}
			}
		if (view == this.player.videoSelectView.lockButton)
		{
			if (!this.player.lockEnabled)
			{
				this.player.showTextMessage("锁屏功能已被禁用！");
				return;
				}
			// lockStep resets to 0 on every accepted lock click; only the no-password path below
			// raises it to 1.
			this.player.lockStep = 0;
			if (this.player.locked)
			{
				this.player.showLockView();
				this.player.videoSelectView.setLocked(this.player.locked);
				return;
				}
			this.player.locked = true;
			this.player.lockButton.setImageResource(R.drawable.selector_player_btn_locked);
			// With no stored password, the pattern lock view opens at lockStep 1 so that one can
			// be set first.
			if (!ToolUtils.isNotEmpty(LockPasswordStore.getInstance().getLockPassword()))
			{
				this.player.lockStep = 1;
				this.player.showLockView();
				this.player.lockView.setTitle("第一次使用,请设置密码!");
				}
			this.player.videoSelectView.setLocked(this.player.locked);
			}
	}
}
