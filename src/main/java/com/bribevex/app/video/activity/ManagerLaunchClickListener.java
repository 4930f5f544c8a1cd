/*
 * Starts ManagerActivity from settings without finishing it, so pressing back on the manager
 * screen returns to settings.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

/**
 * 启动管理界面回调
 * 
 * 
 */
final class ManagerLaunchClickListener implements View.OnClickListener {
	final SettingsActivity owner;

	ManagerLaunchClickListener(SettingsActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.owner, ManagerActivity.class);
		this.owner.startActivity(intent);
	}
}
