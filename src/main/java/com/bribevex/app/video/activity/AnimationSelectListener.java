/*
 * Stores the picked dialog row in the settings screen and redraws it, reaching SettingsActivity
 * through the picker listener's owner field.
 */
package com.bribevex.app.video.activity;

import android.content.DialogInterface;

/**
 * 设置开放动画类型
 * 
 * 
 */
final class AnimationSelectListener implements
		DialogInterface.OnClickListener {

	final AnimationPickerClickListener owner;

	AnimationSelectListener(AnimationPickerClickListener paramAnimationPickerClickListener) {
		this.owner = paramAnimationPickerClickListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The raw row index is kept, so what it means depends on the order of
		// PlayTimeSettings.DAY_LIMIT_OPTIONS.
		this.owner.owner.videoOpenConfig = which;
		this.owner.owner.refreshViews();
	}
}
