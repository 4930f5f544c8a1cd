/*
 * Click listener that opens SettingsActivity from the main activity, passing no extras.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开设置界面
 */
final class SettingsClickListener implements View.OnClickListener {
	final MainActivity activity;

	SettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		activity.startActivity(intent);
	}
}
