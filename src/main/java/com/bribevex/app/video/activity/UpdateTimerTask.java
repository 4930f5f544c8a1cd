/*
 * Timer task that starts a new BookListUpdater thread each time it fires, so the update does not
 * run on the timer's own thread.
 */
package com.bribevex.app.video.activity;

import java.util.TimerTask;

/**
 * 定时更新数据任务
 */
final class UpdateTimerTask extends TimerTask {
	final MainActivity activity;

	UpdateTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 启动后台线程,更新客户端数据
		new Thread(new BookListUpdater(activity)).start();
	}
}
