/*
 * Mirrors page load progress into the web activity's progress bar and hides the bar once progress
 * reaches 100.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

	final WebActivity activity;
	
	ProgressChromeClient(WebActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Below 100 this only sets the value; PayWebViewClient.onPageStarted makes the bar visible
		// again.
		if (newProgress < 100) {
			activity.progressBar.setProgress(newProgress);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
	
}
