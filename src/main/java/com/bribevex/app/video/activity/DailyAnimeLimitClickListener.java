package com.bribevex.app.video.activity;

import android.app.AlertDialog;
import android.view.View;

final class DailyAnimeLimitClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    DailyAnimeLimitClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View widget) {
		// The five labels map by position to the index DailyAnimeLimitSelectListener receives, so
		// reordering them changes what each label selects.
		new AlertDialog.Builder(this.activity)
			.setTitle("每日动画时限")
			.setItems(new String[] {
					"30分钟", 
					"1小时", 
					"2小时", 
					"3小时",
					"无限制"}, 
					new DailyAnimeLimitSelectListener(this)).show();
	}
}
