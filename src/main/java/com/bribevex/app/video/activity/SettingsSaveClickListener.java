package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

import com.alrelor.android.tools.util.DialogUtils;

/**
 * Asks before leaving only when hasChanges() is true. Unchanged settings go straight back to
 * MainActivity.
 */
final class SettingsSaveClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsSaveClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View widget) {
		if(this.activity.hasChanges()) {
			// "Save" calls checkPasswordAndSave(true). The other button leaves without saving.
			DialogUtils.showIconDialog(
					this.activity, 
					"保存设置？", 
					android.R.drawable.ic_dialog_alert, 
					"请问您需要保存设置吗？",
					"保存", 
					new SaveConfirmListener(this),
					"不保存了", 
					new DiscardSettingsListener(this));
		} else {
			Intent intent = new Intent(this.activity, MainActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		}

	}
}
