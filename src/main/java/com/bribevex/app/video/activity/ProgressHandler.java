/*
 * Relays each message for one fixed media id to a DownloadCallback, casting msg.obj to String as
 * the result text.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	private final DownloadCallback callback;
	private final long mediaId;

	ProgressHandler(DownloadCallback downloadCallback, long mediaId) {
		this.callback = downloadCallback;
		this.mediaId = mediaId;
	}

	@Override
	public final void handleMessage(Message msg) {
		callback.onResult(mediaId, (String) msg.obj);
	}
}
