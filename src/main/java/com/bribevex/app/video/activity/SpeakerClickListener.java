/*
 * Click listener that opens SpeakerActivity without book or media ids, unlike
 * LastPlayClickListener, which passes both.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开发言练习界面
 */
final class SpeakerClickListener implements View.OnClickListener {
	final MainActivity activity;

	SpeakerClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, SpeakerActivity.class);
		activity.startActivity(intent);
	}
}
