/*
 * Click listener that does nothing, for views whose taps should have no effect.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final MainActivity activity;

	NoOpClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		/* 点击不做任何处理 */
		return;
	}
}
