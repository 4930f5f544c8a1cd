/*
 * Leaves the settings screen without saving: it opens MainActivity and finishes the
 * SettingsActivity that owns the save button's listener.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;

import com.alrelor.android.tools.util.Action;

final class DiscardSettingsListener implements Action {
    final SettingsSaveClickListener parent;

    DiscardSettingsListener(SettingsSaveClickListener parent) {
        this.parent = parent;
    }

	@Override
	public final void perform() {
		Intent intent = new Intent(this.parent.activity, MainActivity.class);
		this.parent.activity.startActivity(intent);
		this.parent.activity.finish();
	}
}
