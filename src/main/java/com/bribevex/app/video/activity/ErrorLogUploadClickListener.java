/*
 * On click, lists the plain files in the error-log directory and picks the one modified most
 * recently. It POSTs that file's bytes as application/octet-stream and leaves the reply and the
 * deletion to ErrorLogUploadCallback. FileOnlyFilter drops directories, and NewestFirstComparator
 * puts the newest file at index 0.
 */
package com.bribevex.app.video.activity;

import android.view.View;

import com.alrelor.android.tools.download.TaskFactory;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.FileUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 错误日志上传事件回调，每次读取上次日志上传
 * 
 * 
 */
final class ErrorLogUploadClickListener implements View.OnClickListener {

	final SettingsActivity owner;

	ErrorLogUploadClickListener(SettingsActivity paramSettings) {
		this.owner = paramSettings;
	}

	public final void onClick(View v) {
		File errDir = new File(FileUtil
				.getErrDir());
		File[] logFiles = errDir.listFiles(new FileOnlyFilter(this));
		if ((logFiles != null) && (logFiles.length > 0))
			Arrays.sort(logFiles, new NewestFirstComparator(this));
		// A missing or unlistable directory also leads here, because File.listFiles returns null
		// in that case.
		if ((logFiles == null) || (logFiles.length <= 0)) {
			this.owner.showText("暂未找到新的错误日志！");
			return;
		}
		// Only the newest log is sent, and only that file goes to the callback, which deletes it.
		byte[] logData = FileUtils.readBytes(logFiles[0]);
		// A zero-byte file is reported as a read failure, so empty logs are never sent and never
		// deleted.
		if ((logData == null) || (logData.length <= 0)) {
			this.owner.showText("读取错误日志失败！");
			return;
		}
		TaskFactory
				.createPostTask(this.owner,
						"http://www.service.example:8184/AndroidDL/app/postErr.jsp",
						logData, "application/octet-stream",
						new ErrorLogUploadCallback(this,new File[] { logFiles[0] }))
				.start();
	}
}
