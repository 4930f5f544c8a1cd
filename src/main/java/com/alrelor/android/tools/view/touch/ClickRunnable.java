/*
 * A runnable that TouchFeedbackListener posts on touch-up to call its clickListener with the
 * touched view.
 */
package com.alrelor.android.tools.view.touch;

import android.view.View;

final class ClickRunnable implements Runnable {
	final TouchFeedbackListener owner;
	private final View view;
	
	ClickRunnable(TouchFeedbackListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public final void run() {
		this.owner.clickListener.onClick(this.view);
	}
}
