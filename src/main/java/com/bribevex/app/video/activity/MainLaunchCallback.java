/*
 * Action that replaces the settings screen with MainActivity. It starts the main screen first,
 * then finishes settings, so back does not return there.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;

import com.alrelor.android.tools.util.Action;

/**
 * 启动主界面监听
 * 
 * 
 */
final class MainLaunchCallback implements Action {

	final SettingsActivity owner;

	MainLaunchCallback(SettingsActivity owner) {
		this.owner = owner;
	}

	public final void perform() {
		Intent intent = new Intent(this.owner, MainActivity.class);
		this.owner.startActivity(intent);
		this.owner.finish();
	}
}
