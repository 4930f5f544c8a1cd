/*
 * Opens the activity's sleep timer dialog each time the sleep button is tapped.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class SpeakerSleepClickListener implements View.OnClickListener {
    final SpeakerActivity activity;

    SpeakerSleepClickListener(SpeakerActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        activity.showSleepDialog();
    }
}
