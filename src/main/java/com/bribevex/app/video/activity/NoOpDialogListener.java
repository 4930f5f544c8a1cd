package com.bribevex.app.video.activity;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	final SpeakerActivity owner;

	NoOpDialogListener(SpeakerActivity paramSpeakerActivity) {
		owner = paramSpeakerActivity;
	}

	/**
	 * Empty handler. Choosing it has no effect beyond the dialog's own behaviour.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
