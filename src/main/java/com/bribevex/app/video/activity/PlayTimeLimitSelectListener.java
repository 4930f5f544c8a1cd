/*
 * Turns the chosen row into continuedPlayMax, in milliseconds, and redraws the settings screen.
 */
package com.bribevex.app.video.activity;

import android.content.DialogInterface;

/**
 * 播放时间设置监听器
 * 
 * 
 */
final class PlayTimeLimitSelectListener implements
		DialogInterface.OnClickListener {

	final PlayTimeLimitClickListener owner;

	PlayTimeLimitSelectListener(PlayTimeLimitClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Rows map in order: row 1 gives 1000*60*20 = 1,200,000 ms, which is 20 minutes. Row 4
		// stores -1 for no limit, and any other index leaves the value unchanged.
		switch (which) {
		case 0:
			this.owner.owner.continuedPlayMax = (1000 * 60 * 10);
			break;
		case 1:
			this.owner.owner.continuedPlayMax = (1000 * 60 * 20);
			break;
		case 2:
			this.owner.owner.continuedPlayMax = (1000 * 60 * 30);
			break;
		case 3:
			this.owner.owner.continuedPlayMax = (1000 * 60 * 60);
			break;
		case 4:
			this.owner.owner.continuedPlayMax = -1L;
			break;
		}
		this.owner.owner.refreshViews();
	}
}
