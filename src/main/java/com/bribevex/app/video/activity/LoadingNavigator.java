/*
 * Runs after the welcome screen. It opens HelpActivity when the settings ask for the guide and
 * MainActivity otherwise, then finishes the loading screen so Back does not return to it.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;

import com.bribevex.app.video.book.SystemSettings;

/**
 * 欢迎屏结束后的页面跳转任务
 */
final class LoadingNavigator implements Runnable {
	final LoadingActivity activity;

	LoadingNavigator(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SystemSettings systemSettings = new SystemSettings(activity);
		if (systemSettings.isShowGuide()) {
			Intent intent = new Intent(activity, HelpActivity.class);
			activity.startActivity(intent);
		} else {
			// 跳转到主窗口
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
