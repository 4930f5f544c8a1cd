/*
 * Cancels a running sleep timer, resets its state through the activity, then closes the sleep
 * popup. With no timer, only the popup closes.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class SpeakerStopClickListener
		implements
		View.OnClickListener {
	final SpeakerActivity owner;

	SpeakerStopClickListener(SpeakerActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		if (this.owner.sleepTimer != null) {
			this.owner.sleepTimer.cancel();
			this.owner.resetSleepTimer();
		}
		this.owner.sleepPopup.dismiss();
	}
}
