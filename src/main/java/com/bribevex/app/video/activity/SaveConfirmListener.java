/*
 * Save button action of the settings prompt, calling checkPasswordAndSave with true on the
 * SettingsActivity.
 */
package com.bribevex.app.video.activity;

import com.alrelor.android.tools.util.Action;

final class SaveConfirmListener implements Action {
    final SettingsSaveClickListener parent;

    SaveConfirmListener(SettingsSaveClickListener parent) {
        this.parent = parent;
    }

	@Override
	public final void perform() {
		this.parent.activity.checkPasswordAndSave(true);
	}
}
