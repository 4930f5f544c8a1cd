/*
 * Applies WordsLoader and edit-mode messages to the words screen. Codes 4098 and 4099 show and
 * hide the progress bar, 4097 refreshes whatever adapter the word list holds, and 4100 and 4101
 * show and hide the toast layout.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

final class WordsHandler extends Handler {
	
	final WordsActivity activity;
	
	WordsHandler(WordsActivity activity)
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
			((BaseAdapter) activity.wordListView.getAdapter()).notifyDataSetChanged();
			break;
		case 4100:
			activity.toastLayout.setVisibility(View.VISIBLE);
			break;
		case 4101:
			activity.toastLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
}
