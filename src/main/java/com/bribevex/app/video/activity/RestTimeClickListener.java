/*
 * Shows the forced rest choices of 5, 10, 20 and 30 minutes; the list order is the index
 * RestTimeItemListener turns into milliseconds.
 */
package com.bribevex.app.video.activity;

import android.app.AlertDialog;
import android.view.View;

final class RestTimeClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    RestTimeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View widget) {
		new AlertDialog.Builder(this.activity)
			.setTitle("强制休息时限")
			.setItems(new String[] {
					"5分钟",
					"10分钟",
					"20分钟",
					"30分钟"
			}, new RestTimeItemListener(this)).show();
	}
}
