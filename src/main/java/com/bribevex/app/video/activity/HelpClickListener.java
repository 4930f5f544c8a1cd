/*
 * Opens HelpActivity on top of the settings screen. Settings is not finished, so it stays on the
 * back stack.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

/**
 * 帮助监听器
 * 
 * 
 */
final class HelpClickListener implements View.OnClickListener {
	final SettingsActivity owner;

	HelpClickListener(SettingsActivity paramSettings) {
		this.owner = paramSettings;
	}

	public final void onClick(View v) {
		Intent localIntent = new Intent(this.owner, HelpActivity.class);
		this.owner.startActivity(localIntent);
	}
}
