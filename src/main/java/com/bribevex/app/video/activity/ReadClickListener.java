/*
 * Click listener that starts ReadActivity from the main activity, passing no extras.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开阅读界面
 */
final class ReadClickListener implements View.OnClickListener {
	final MainActivity activity;

	ReadClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ReadActivity.class);
		activity.startActivity(intent);
	}
}
