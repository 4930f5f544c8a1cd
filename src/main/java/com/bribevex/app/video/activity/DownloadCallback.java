/*
 * Receives a text result for one media id; the download rows use it for progress.
 */
package com.bribevex.app.video.activity;

interface DownloadCallback {
	
	void onResult(long mediaId, String message);
	
}
