/*
 * Opens the settings password dialog on click, the same call SetPasswordPromptCallback makes from
 * the prompt dialog.
 */
package com.bribevex.app.video.activity;

import android.view.View;

/**
 * 设置界面按钮监听
 * 
 * 
 */
final class SettingsActionClickListener implements View.OnClickListener {

	final SettingsActivity owner;

	SettingsActionClickListener(SettingsActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		this.owner.showPasswordDialog();
	}
}
