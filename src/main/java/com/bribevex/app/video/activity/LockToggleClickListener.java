/*
 * On click, runs the settings password check and save with false, the counterpart of
 * LockSuccessCallback's true.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class LockToggleClickListener implements View.OnClickListener {
	final SettingsActivity owner;

	LockToggleClickListener(SettingsActivity paramSettings) {
		this.owner = paramSettings;
	}

	public final void onClick(View v) {
		this.owner.checkPasswordAndSave(false);
	}
}
