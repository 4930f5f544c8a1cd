/*
 * Refresh button on ReadActivity that asks the activity to show its book list again.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class ReadRefreshClickListener implements View.OnClickListener {
    final ReadActivity activity;

    ReadRefreshClickListener(ReadActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View widget) {
		this.activity.showList();
	}

}
