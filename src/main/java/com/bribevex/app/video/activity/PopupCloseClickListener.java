/*
 * Closes the given popup window when its view is clicked. The settings activity reference is kept,
 * but only the popup is acted on.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出框点击事件
 * 
 * 
 */
final class PopupCloseClickListener implements View.OnClickListener {
	final SettingsActivity owner;
	private final PopupWindow popup;

	PopupCloseClickListener(SettingsActivity owner,
			PopupWindow popup) {
		this.owner = owner;
		this.popup = popup;
	}

	public final void onClick(View v) {
		this.popup.dismiss();
	}
}
