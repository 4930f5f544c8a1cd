/*
 * Seeks the player only when the user lets go of the seek bar, so dragging moves the thumb without
 * seeking on every step.
 */
package com.bribevex.app.video.activity;

import android.widget.SeekBar;

final class SpeakerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SpeakerActivity activity;

    SpeakerSeekBarListener(SpeakerActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Without a player the bar keeps the new position, but no seek happens.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
