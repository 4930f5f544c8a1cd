/*
 * Applies DownloadLoader's status messages to the download screen. Codes 4098 and 4099 show and
 * hide the progress bar, 4097 refreshes the list, and 4105 and 4106 show and hide the toast
 * layout.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DownloadHandler extends Handler {
	
	final DownloadActivity activity;
	
	DownloadHandler(DownloadActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4098:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		case 4099:
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 4097:
			// The refresh is skipped while the activity has no adapter.
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case 4105:
			activity.toastLayout.setVisibility(View.VISIBLE);
			break;
		case 4106:
			activity.toastLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
}
