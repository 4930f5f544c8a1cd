/*
 * Handles the back button by opening MainActivity and then finishing the speaker screen, so the
 * speaker screen is not left on the back stack.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

final class SpeakerBackClickListener implements View.OnClickListener {
    final SpeakerActivity activity;

    SpeakerBackClickListener(SpeakerActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
