/*
 * Exit button on ReadActivity: starts MainActivity and finishes the reading screen, doing the same
 * as the back and home buttons.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

final class ReadExitClickListener implements View.OnClickListener {
    final ReadActivity activity;

    ReadExitClickListener(ReadActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View widget) {
		Intent intent = new Intent(this.activity, MainActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
