/*
 * Timer task that checks free space and posts message 4103 when space runs low. It checks external
 * storage first, needing at least 10 MB, then the video download directory from the settings,
 * needing at least 50 MB.
 */
package com.bribevex.app.video.activity;

import android.os.Environment;

import com.bribevex.app.video.book.SystemSettings;
import com.alrelor.android.tools.util.ToolUtils;

import java.util.TimerTask;

/**
 * 检测媒体存储状态是否正常
 */
final class StorageCheckTask extends TimerTask {
	final MainActivity activity;

	StorageCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		/* 检查SD卡剩余容量 */
		final long sdcardsize = ToolUtils.availableBytes(Environment.getExternalStorageDirectory().getPath());
		if (sdcardsize < 10485760L) {// SD卡容量不足10M
			activity.handler.sendEmptyMessage(4103);
			// Returning here means a low SD card posts 4103 only once per run, and the second
			// check is skipped.
			return;
		}
		final long size = ToolUtils.availableBytes(new SystemSettings(activity).getVideoDirStorage());
		if (size < 52428800L) {// 媒体下载目录的容量不足50M
			activity.handler.sendEmptyMessage(4103);
		}
	}
}
