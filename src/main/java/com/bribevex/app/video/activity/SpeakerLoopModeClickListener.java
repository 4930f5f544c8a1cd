/*
 * Cycles the play mode through 1, 2, 3 and back to 1 on each tap, then shows a toast and the
 * button image for the new mode.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.Toast;

import com.bribevex.video.peppa.R;

final class SpeakerLoopModeClickListener implements View.OnClickListener {
    final SpeakerActivity activity;

    SpeakerLoopModeClickListener(SpeakerActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        // Any value of 3 or more wraps to 1, so 3 becomes 1 and 2 becomes 3.
        if (activity.playMode >= 3) {
            activity.playMode = 1;
        } else {
            activity.playMode++;
        }
        switch (activity.playMode) {
            case 1:
                // Per the toasts, mode 1 loops within one book, mode 2 loops across all books and
                // mode 3 repeats the current item.
                Toast.makeText(activity, "单本书籍里循环", Toast.LENGTH_SHORT).show();
                activity.playModeButton.setImageResource(R.drawable.selector_player_loop_book);
                break;
            case 2:
                Toast.makeText(activity, "所有书籍里循环", Toast.LENGTH_SHORT).show();
                activity.playModeButton.setImageResource(R.drawable.selector_player_loop_all);
                break;
            case 3:
                Toast.makeText(activity, "单曲循环", Toast.LENGTH_SHORT).show();
                activity.playModeButton.setImageResource(R.drawable.selector_player_loop_current);
                break;
            default:
                break;
        }
    }
}
