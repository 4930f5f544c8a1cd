/*
 * Reports the stages of an error-log POST on the settings screen. When the server answers with the
 * text ok, it deletes the uploaded log so that file is not sent again. ErrorLogUploadClickListener
 * creates it with the file it has just read.
 */
package com.bribevex.app.video.activity;

import com.alrelor.android.tools.download.DownloadListener2;
import com.alrelor.android.tools.download.HttpResponse;

import java.io.File;

final class ErrorLogUploadCallback
		implements
		DownloadListener2 {
	final ErrorLogUploadClickListener owner;
	private final File[] logFiles;

	ErrorLogUploadCallback(ErrorLogUploadClickListener owner,
			File []logFiles) {
		this.owner = owner;
		this.logFiles = logFiles;
	}

	public final void onStart() {
		this.owner.owner.showText("发送错误日志...");
	}

	public final void onError(Exception e, int errcode) {
		this.owner.owner.showText("错误日志发送失败...");
	}

	public final void onProgress() {
	}

	public final void onSuccess(Object obj) {
		if (obj != null) {
			try {
				// A result that is not an HttpResponse throws ClassCastException, which the empty
				// catch below swallows, so nothing is shown.
				HttpResponse httpResponse = (HttpResponse) obj;
				if (httpResponse.getText() != null) {
					// The reply is trimmed before the comparison, so ok followed by a newline
					// still counts as success. Any other text is shown to the user.
					if ("ok".equals(httpResponse.getText().trim())) {
						this.owner.owner.showText("发送成功");
						// Deletes the files handed over at click time: the one uploaded.
						for (File file : this.logFiles) {
							file.delete();
						}
					} else {
						this.owner.owner.showText(httpResponse
								.getText().trim());
					}
				} else {
					this.owner.owner.showText(httpResponse
							.getText());
				}
			} catch (Exception localException) {
			}
		} else {
			// A null result from the task is reported as the server not accepting the upload.
			this.owner.owner.showText("服务器接收失败！");
		}
	}
}
