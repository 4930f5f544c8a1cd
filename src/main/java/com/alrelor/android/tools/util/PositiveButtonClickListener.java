/*
 * Runs the wrapped Action on a dialog button click whatever the button id; DialogUtils attaches it
 * to both the positive and negative buttons.
 */
package com.alrelor.android.tools.util;

import android.content.DialogInterface;

/**
 * 肯定按钮动作转发类
 * 
 */
final class PositiveButtonClickListener implements
		DialogInterface.OnClickListener {

	private final Action callback;

	PositiveButtonClickListener(final Action action) {
		super();
		this.callback = action;
	}

	public final void onClick(DialogInterface dialog, int id) {
		if (this.callback != null) {
			this.callback.perform();
		}
	}


}
