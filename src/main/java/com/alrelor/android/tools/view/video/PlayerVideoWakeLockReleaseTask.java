/*
 * Releases the player's wake lock only when one exists and is held, since releasing an unheld lock
 * can throw.
 */
package com.alrelor.android.tools.view.video;

//释放WakeLock
final class PlayerVideoWakeLockReleaseTask implements Runnable
{
	final PlayerVideo player;

	PlayerVideoWakeLockReleaseTask(PlayerVideo player)
	{
		this.player = player;
	}

	@Override
	public final void run()
	{
		if ((this.player.wakeLock != null) && (this.player.wakeLock.isHeld()))
			this.player.wakeLock.release();
	}
}
