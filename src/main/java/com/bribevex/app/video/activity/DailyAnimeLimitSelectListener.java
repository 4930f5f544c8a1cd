package com.bribevex.app.video.activity;

import android.content.DialogInterface;

/**
 * 播放限制设置监听器
 * 
 * 
 */
final class DailyAnimeLimitSelectListener implements DialogInterface.OnClickListener {
	final DailyAnimeLimitClickListener owner;

	DailyAnimeLimitSelectListener(DailyAnimeLimitClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Which is the dialog row index. Rows 0–3 store milliseconds, e.g. 1000*30*60 = 1,800,000
		// for half an hour. Any other index leaves dayPlayMax unchanged.
		switch (which) {
		case 0:
			this.owner.activity.dayPlayMax = (1000 * 30 * 60);
			break;
		case 1:
			this.owner.activity.dayPlayMax = (1000 * 60 * 60);
			break;
		case 2:
			this.owner.activity.dayPlayMax = (1000 * 60 * 60 * 2);
			break;
		case 3:
			this.owner.activity.dayPlayMax = (1000 * 60 * 60 * 3);
			break;
		case 4:
			// Row 4 stores -1 instead of a duration.
			this.owner.activity.dayPlayMax = -1;
			break;
		}
		this.owner.activity.refreshViews();
	}
}
