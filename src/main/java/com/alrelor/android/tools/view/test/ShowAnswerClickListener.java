/*
 * On click, delegates to the test view's toggleSummary; the listener holds only its view
 * reference.
 */
package com.alrelor.android.tools.view.test;

import android.view.View;

final class ShowAnswerClickListener implements View.OnClickListener {

	final VideoTestView self;
	
	ShowAnswerClickListener(VideoTestView view) {
		this.self = view;
	}

	@Override
	public final void onClick(View v) {
		this.self.toggleSummary();
	}

}
