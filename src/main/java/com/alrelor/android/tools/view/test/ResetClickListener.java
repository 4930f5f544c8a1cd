/*
 * On click, calls the view's initViews again to set the test back up.
 */
package com.alrelor.android.tools.view.test;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {

	final VideoTestView self;
	
	ResetClickListener(VideoTestView view) {
		this.self = view;
	}

	@Override
	public final void onClick(View v) {
		self.initViews();
	}

}
