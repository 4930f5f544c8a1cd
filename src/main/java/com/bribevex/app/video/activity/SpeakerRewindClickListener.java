/*
 * Steps back by seekStepMs: the seek bar moves first, and then the player seeks to the value read
 * back from the bar.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class SpeakerRewindClickListener implements View.OnClickListener {
    final SpeakerActivity activity;

    SpeakerRewindClickListener(SpeakerActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        activity.seekBar.setProgress(activity.seekBar.getProgress() - activity.seekStepMs);
        // setProgress clamps at 0, so with progress 5000 and a step of 10000, both the bar and the
        // player go to 0.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(activity.seekBar.getProgress());
        }
    }
}
