/*
 * Opens a list dialog for the new-animation setting when its view is clicked. The rows come from
 * PlayTimeSettings.DAY_LIMIT_OPTIONS, and the picked index goes to AnimationSelectListener, which
 * writes it into the owning SettingsActivity.
 */
package com.bribevex.app.video.activity;

import android.app.AlertDialog;
import android.view.View;

import com.bribevex.app.video.book.PlayTimeSettings;

/**
 * 动画开放选择监听
 * 
 * 
 */
final class AnimationPickerClickListener implements View.OnClickListener {

	final SettingsActivity owner;

	AnimationPickerClickListener(SettingsActivity paramSettings) {
		this.owner = paramSettings;
	}

	public final void onClick(View v) {
		new AlertDialog.Builder(this.owner)
				.setTitle("新动画开放")
				.setItems(PlayTimeSettings.DAY_LIMIT_OPTIONS,
						new AnimationSelectListener(this)).show();
	}
}
