/*
 * Moves the view's shared question index forward by one, then redisplays the current question.
 */
package com.alrelor.android.tools.view.test;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

	final VideoTestView self;
	
	NextClickListener(VideoTestView view) {
		this.self = view;
	}
	
	@Override
	public final void onClick(View v) {
		++this.self.index;
		this.self.showCurrentQuestion();
	}

}
