/*
 * Skips ahead by seekStepMs: the seek bar moves first, and then the player seeks to the value read
 * back from the bar.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class SpeakerForwardClickListener implements View.OnClickListener {
    final SpeakerActivity activity;

    SpeakerForwardClickListener(SpeakerActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        activity.seekBar.setProgress(activity.seekBar.getProgress() + activity.seekStepMs);
        // setProgress clamps to the bar's range, so with max 60000, progress 55000 and a step of
        // 10000, both the bar and the player end up at 60000.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(activity.seekBar.getProgress());
        }
    }
}
