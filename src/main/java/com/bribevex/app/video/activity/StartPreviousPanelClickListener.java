/*
 * Moves the setup screen back from page 3 to page 2, the reverse of the next-panel step: page 2
 * slides in from the left and page 3 slides out to the right.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.bribevex.video.peppa.R;

final class StartPreviousPanelClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartPreviousPanelClickListener(StartActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        activity.page2Layout.setVisibility(View.VISIBLE);
        activity.page3Layout.setVisibility(View.GONE);
        // Uses the mirror-image animations of the forward step, so going back looks like the
        // reverse motion.
        activity.page2Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_left_in));
        activity.page3Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_right_out));
    }
}
