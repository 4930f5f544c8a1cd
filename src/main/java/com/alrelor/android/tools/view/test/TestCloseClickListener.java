/*
 * Forwards the click and its View to the test view's closeListener if one is set; with none, the
 * click does nothing.
 */
package com.alrelor.android.tools.view.test;

import android.view.View;

final class TestCloseClickListener implements View.OnClickListener {

	final VideoTestView self;
	
	TestCloseClickListener(VideoTestView view) {
		this.self = view;
	}

	@Override
	public final void onClick(View v) {
		if(self.closeListener != null){
			this.self.closeListener.onClick(v);
		}	
	}

}
