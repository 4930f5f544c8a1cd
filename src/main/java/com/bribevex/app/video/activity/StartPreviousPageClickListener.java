/*
 * Moves the setup screen back from page 2 to page 1, the reverse of the next-page step: page 1
 * slides in from the left and page 2 slides out to the right.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.bribevex.video.peppa.R;

final class StartPreviousPageClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartPreviousPageClickListener(StartActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        activity.page1Layout.setVisibility(View.VISIBLE);
        activity.page2Layout.setVisibility(View.GONE);
        // Uses the mirror-image animations of the forward step, so going back looks like the
        // reverse motion.
        activity.page1Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_left_in));
        activity.page2Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_right_out));
    }
}
