package com.alrelor.android.tools.view.test;

import android.view.View;

/**
 * The summary's confirm button: grades the answers and shows the result.
 */
final class ShowResultClickListener implements View.OnClickListener {

	final VideoTestView self;
	
	ShowResultClickListener(VideoTestView view) {
		this.self = view;
	}

	@Override
	public final void onClick(View v) {
		self.showResult();
	}

}
