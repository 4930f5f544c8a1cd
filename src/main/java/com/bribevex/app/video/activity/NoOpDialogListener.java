/*
 * Dialog button listener for SpeakerActivity with an empty body. Clicking the button only closes
 * the dialog, as AlertDialog buttons do by default.
 */
package com.bribevex.app.video.activity;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	final SpeakerActivity owner;

	NoOpDialogListener(SpeakerActivity owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
