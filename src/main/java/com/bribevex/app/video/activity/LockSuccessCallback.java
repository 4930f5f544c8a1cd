/*
 * Action that asks SettingsActivity to check the password and save, passing true where
 * LockToggleClickListener passes false.
 */
package com.bribevex.app.video.activity;

import com.alrelor.android.tools.util.Action;

final class LockSuccessCallback
		implements
		Action {
	final SettingsActivity owner;

	LockSuccessCallback(SettingsActivity paramSettings) {
		this.owner = paramSettings;
	}

	public final void perform() {
		this.owner.checkPasswordAndSave(true);
	}
}
