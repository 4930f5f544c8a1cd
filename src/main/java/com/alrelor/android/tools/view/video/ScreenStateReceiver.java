/*
 * Turns broadcasts into player work. Screen off pauses playback and runs screenOffTask at once.
 * Screen on, or a BROADCAST_ACTION whose PLAYER_RESUME_ACTION extra is 1, posts a handler message.
 * Any other action, or a null one, matches no branch.
 */
package com.alrelor.android.tools.view.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//屏幕开关及界面恢复广播接收
final class ScreenStateReceiver extends BroadcastReceiver
{
	final PlayerVideo player;

	ScreenStateReceiver(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action))
		{
			// 关屏:暂停播放并立即释放WakeLock
			if (this.player.playerController != null)
				this.player.playerController.pause();
			// Any delayed copy of screenOffTask is dropped first, so the task runs just once,
			// here, on the receiver's thread.
			this.player.handler.removeCallbacks(this.player.screenOffTask);
			this.player.screenOffTask.run();
		}
		else if (Intent.ACTION_SCREEN_ON.equals(action))
		{
			// 开屏:显示控制栏及最新的观看时长
			this.player.handler.sendEmptyMessage(PlayerVideo.MSG_WINDOW_VISIBLE);
		}
		else if (PlayerVideo.BROADCAST_ACTION.equals(action)
				&& (intent.getIntExtra(PlayerVideo.PLAYER_RESUME_ACTION, 0) == 1))
		{
			// 宿主界面恢复:重新读取设置(可能在设置界面中修改过)
			this.player.handler.sendEmptyMessage(PlayerVideo.MSG_REFRESH_SETTINGS);
		}
	}
}
