/*
 * Listens for download starts in WebActivity's WebView; the callback only reads the URL into a
 * local string.
 */
package com.bribevex.app.video.activity;

import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {
	
	final WebActivity activity;
	
	DownloadStartListener(WebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url,
			String userAgent,
			String contentDisposition,
			String mimetype,
			long contentLength) {
		String s = "" + url;
	}

}
