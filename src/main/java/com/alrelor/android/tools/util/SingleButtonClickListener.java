/*
 * Runs the wrapped Action on a dialog button click whatever the id; a null Action turns the click
 * into a no-op.
 */
package com.alrelor.android.tools.util;

import android.content.DialogInterface;

/**
 * 确认按钮对话框
 * 
 */
final class SingleButtonClickListener implements DialogInterface.OnClickListener {

	private final Action callback;

	SingleButtonClickListener(final Action callback) {
		super();
		this.callback = callback;
	}

	public final void onClick(DialogInterface dialog, int id) {
		if (this.callback != null) {
			this.callback.perform();
		}
	}


}
