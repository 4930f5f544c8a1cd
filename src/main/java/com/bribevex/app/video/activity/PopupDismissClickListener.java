/*
 * Dismisses the popup it was built with on click, as PopupCloseClickListener does. The activity
 * field is not read.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener
		implements
		View.OnClickListener {
	final SettingsActivity owner;
	private final PopupWindow popup;

	PopupDismissClickListener(SettingsActivity owner,
			PopupWindow popup) {
		this.owner = owner;
		this.popup = popup;
	}

	public final void onClick(View v) {
		this.popup.dismiss();
	}
}
