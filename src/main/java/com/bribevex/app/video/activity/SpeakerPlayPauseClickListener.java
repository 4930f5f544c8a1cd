/*
 * Toggles the player between pause and start. When there is no player, the tap asks the activity
 * to resume the last played item instead.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class SpeakerPlayPauseClickListener implements View.OnClickListener {
    final SpeakerActivity activity;

    SpeakerPlayPauseClickListener(SpeakerActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        if (activity.mediaPlayer != null) {
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
            } else {
                activity.mediaPlayer.start();
            }
        } else {
            // This null branch is the only path from this button to resumeLastPlayed.
            activity.resumeLastPlayed();
        }
    }
}
