package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener
		implements
		View.OnClickListener {
	final SettingsActivity owner;
	private final PopupWindow popup;

	PopupDismissClickListener(SettingsActivity paramSettings,
			PopupWindow paramPopup) {
		this.owner = paramSettings;
		this.popup = paramPopup;
	}

	/**
	 * Closes only the popup passed in. The password step state is left as is.
	 */
	public final void onClick(View v) {
		this.popup.dismiss();
	}
}
