/*
 * Runs on the owner's Timer thread once the long-press delay ends, and sets the flag that
 * ACTION_UP reads.
 */
package com.alrelor.android.tools.view.touch;

import java.util.TimerTask;

// 长按计时到期后标记为长按
final class LongPressTask extends TimerTask {
	final TouchFeedbackListener owner;

	LongPressTask(TouchFeedbackListener owner) {
		this.owner = owner;
	}
	
    @Override
    public final void run() {
    	this.owner.longPressed = true;
    } // end run();
}
