/*
 * Moves the setup screen back from page 4 to page 3, the reverse of the next-step step: page 3
 * slides in from the left and page 4 slides out to the right.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.bribevex.video.peppa.R;

final class StartPreviousStepClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartPreviousStepClickListener(StartActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        activity.page3Layout.setVisibility(View.VISIBLE);
        activity.page4Layout.setVisibility(View.GONE);
        // Uses the mirror-image animations of the forward step, so going back looks like the
        // reverse motion.
        activity.page3Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_left_in));
        activity.page4Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_right_out));
    }
}
