package com.alrelor.android.tools.view.video;

import java.util.TimerTask;

/**
 * Runs on the timer thread once a second. When under 1ms remains, it sends MSG_COUNTDOWN_FINISHED
 * and stops the timer.
 */
final class PauseCountdownTask extends TimerTask {
	final PlayerEnforcePauseView view;

	PauseCountdownTask(PlayerEnforcePauseView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.remainingMillis = this.view.remainingMillis - 1000L;
		this.view.tickHandler.sendEmptyMessage(PlayerEnforcePauseView.MSG_TICK);
		if (this.view.remainingMillis < 1L) {
			this.view.tickHandler.sendEmptyMessage(PlayerEnforcePauseView.MSG_COUNTDOWN_FINISHED);
			this.view.countdownTimer.cancel();
			PlayerEnforcePauseView.onCountdownFinished(this.view);
		}
	}
}
