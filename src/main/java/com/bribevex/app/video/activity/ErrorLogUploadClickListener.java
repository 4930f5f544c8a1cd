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
		File localFile = new File(FileUtil
				.getErrDir());
		// Only regular files count. listFiles returns null when the directory is missing or
		// unreadable.
		File[] arrayOfFile = localFile.listFiles(new FileOnlyFilter(this));
		// Sorting newest first makes index 0 the latest log.
		if ((arrayOfFile != null) && (arrayOfFile.length > 0))
			Arrays.sort(arrayOfFile, new NewestFirstComparator(this));
		if ((arrayOfFile == null) || (arrayOfFile.length <= 0)) {
			this.owner.showText("暂未找到新的错误日志！");
			return;
		}
		// Only the newest log is sent, and only that file goes to the callback, which deletes it.
		byte[] arrayOfByte = FileUtils.readBytes(arrayOfFile[0]);
		if ((arrayOfByte == null) || (arrayOfByte.length <= 0)) {
			this.owner.showText("读取错误日志失败！");
			return;
		}
		TaskFactory
				.createPostTask(this.owner,
						"http://www.service.example:8184/AndroidDL/app/postErr.jsp",
						arrayOfByte, "application/octet-stream",
						new ErrorLogUploadCallback(this,new File[] { arrayOfFile[0] }))
				.start();
	}
}
