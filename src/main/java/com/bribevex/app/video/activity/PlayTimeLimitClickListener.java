/*
 * Shows a five-row dialog for the per-session play limit. The labels are in the same order as the
 * millisecond values PlayTimeLimitSelectListener assigns to rows 0 to 4.
 */
package com.bribevex.app.video.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 时间限制按钮
 * 
 * 
 */
final class PlayTimeLimitClickListener implements View.OnClickListener {
	final SettingsActivity owner;

	PlayTimeLimitClickListener(SettingsActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		new AlertDialog.Builder(this.owner)
				.setTitle("每次动画时限")
				.setItems(
						new String[] { "10分钟", "20分钟", "30分钟", "1小时",
								"无限制" }, new PlayTimeLimitSelectListener(this))
				.show();
	}
}
