/*
 * Click listener that opens WordsActivity from the main activity, passing no extras.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开单词本界面
 */
final class WordsClickListener implements View.OnClickListener {
	final MainActivity activity;

	WordsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, WordsActivity.class);
		activity.startActivity(intent);
	}
}
