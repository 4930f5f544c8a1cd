/*
 * Back button on ReadActivity: opens MainActivity and finishes the reading screen, so it is not
 * left on the back stack.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

final class ReadBackClickListener implements View.OnClickListener {
    final ReadActivity activity;

    ReadBackClickListener(ReadActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View widget) {
		Intent intent = new Intent(this.activity, MainActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
