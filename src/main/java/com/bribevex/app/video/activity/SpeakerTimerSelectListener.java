/*
 * Maps the chosen sleep-timer row to seconds and opens the sleep popup with that value.
 */
package com.bribevex.app.video.activity;

import android.content.DialogInterface;

final class SpeakerTimerSelectListener
		implements
		DialogInterface.OnClickListener {
	final SpeakerActivity owner;

	SpeakerTimerSelectListener(SpeakerActivity owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int position) {
		int setSecond = 0;
		// Rows 0 to 2 give 600, 1800 and 3600 seconds, and any other row passes 0.
		switch (position) {
		case 0:
			setSecond = 600;
			break;
		case 1:
			setSecond = 1800;
			break;
		case 2:
			setSecond = 3600;
			break;
		}

		this.owner.showSleepPopup(setSecond);
	}
}
