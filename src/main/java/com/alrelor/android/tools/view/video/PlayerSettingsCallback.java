/*
 * Turns a settings change into MSG_REFRESH_SETTINGS on the player's handler, so the refresh runs
 * through that handler.
 */
package com.alrelor.android.tools.view.video;

//设置改变事件响应
final class PlayerSettingsCallback implements SettingsCallback
{
	final PlayerVideo player;

	PlayerSettingsCallback(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void onSettingsChanged()
	{
		// The handler calls refreshSettings on MSG_REFRESH_SETTINGS.
		this.player.handler.sendEmptyMessage(PlayerVideo.MSG_REFRESH_SETTINGS);
	}
}
