package com.bribevex.app.video.activity;

import com.alrelor.android.tools.download.HttpClient;
import com.alrelor.android.tools.download.HttpResponse;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.FileUtils;

import java.io.File;

/**
 * Sends the crash log while the crashing process waits: once the new log is written, the newest
 * log is posted to the error server, and the logs are deleted when the server answers "ok".
 */
final class LogUploadThread extends Thread {
	final CrashHandler handler;

	LogUploadThread(CrashHandler handler) {
		this.handler = handler;
	}

	private static File[] listLogs() {
		File[] files = new File(FileUtil.getErrDir()).listFiles();
		return files != null ? files : new File[0];
	}

	@Override
	public final void run() {
		// The handler writes the log after starting this thread; wait for it, at most 2 s.
		int before = listLogs().length;
		for (int i = 0; i < 20 && listLogs().length <= before; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		File[] logs = listLogs();
		File newest = null;
		for (File log : logs) {
			if (newest == null || log.lastModified() > newest.lastModified()) {
				newest = log;
			}
		}
		byte[] data = newest != null ? FileUtils.readBytes(newest) : null;
		if (data == null) {
			return;
		}
		HttpResponse response = HttpClient.request(handler.context,
				"http://www.service.example:8184/AndroidDL/app/postErr.jsp", null, data,
				"application/octet-stream", 0L, null);
		if (response != null && response.getText() != null && "ok".equals(response.getText().trim())) {
			for (File log : logs) {
				log.delete();
			}
		}
	}
}
