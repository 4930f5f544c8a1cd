package com.alrelor.android.tools.view.test;

import android.view.View;

/**
 * Same action as reset: initViews restarts the test.
 */
final class RetryClickListener implements View.OnClickListener {

	final VideoTestView self;
	
	RetryClickListener(VideoTestView view) {
		this.self = view;
	}

	@Override
	public final void onClick(View v) {
		self.initViews();
	}

}
