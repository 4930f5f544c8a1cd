/*
 * Toggles openVideoTest on click. testButton's image is picked from the value before the change:
 * off becomes on and on becomes off. The flag is then inverted and the settings views are
 * refreshed.
 */
package com.bribevex.app.video.activity;

import android.view.View;

import com.bribevex.video.peppa.R;

/**
 * 开关2
 * 
 * 
 */
final class VideoTestSwitchClickListener implements View.OnClickListener {

	final SettingsActivity owner;

	VideoTestSwitchClickListener(SettingsActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		if (!this.owner.openVideoTest)
			this.owner.testButton
					.setImageResource(R.drawable.selector_btn_setting_switcher_on);
		else
			this.owner.testButton
					.setImageResource(R.drawable.selector_btn_setting_switcher_off);
		// The flag flips before refreshViews, so the refresh sees the new state.
		this.owner.openVideoTest = (!this.owner.openVideoTest);
		this.owner.refreshViews();
	}
}
