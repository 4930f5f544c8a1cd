/*
 * Action for the confirm button of the no-password prompt. It opens the password dialog of the
 * handler's settings activity.
 */
package com.bribevex.app.video.activity;

import com.alrelor.android.tools.util.Action;

final class SetPasswordPromptCallback
		implements
		Action {
	final SettingsMessageHandler owner;

	SetPasswordPromptCallback(SettingsMessageHandler owner) {
		this.owner = owner;
	}

	public final void perform() {
		this.owner.owner.showPasswordDialog();
	}
}
