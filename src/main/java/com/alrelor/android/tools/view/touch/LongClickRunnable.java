/*
 * A runnable that TouchFeedbackListener posts on touch-up after a long press, to call its
 * longClickListener with the view.
 */
package com.alrelor.android.tools.view.touch;

import android.view.View;

final class LongClickRunnable implements Runnable {
	final TouchFeedbackListener owner;
	private final View view;
	
	LongClickRunnable(TouchFeedbackListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public final void run() {
		this.owner.longClickListener.onLongClick(this.view);
	}
}
