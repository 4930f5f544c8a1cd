/*
 * Closes the sleep popup on click without cancelling the timer, unlike SpeakerStopClickListener.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class SpeakerDismissClickListener
		implements
		View.OnClickListener {
	final SpeakerActivity owner;

	SpeakerDismissClickListener(SpeakerActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		this.owner.sleepPopup.dismiss();
	}
}
