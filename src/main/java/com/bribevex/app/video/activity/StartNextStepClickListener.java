/*
 * Moves the setup screen forward from page 3 to page 4, with page 3 sliding out to the left and
 * page 4 sliding in from the right.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.bribevex.video.peppa.R;

final class StartNextStepClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartNextStepClickListener(StartActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        activity.page3Layout.setVisibility(View.GONE);
        activity.page4Layout.setVisibility(View.VISIBLE);
        // Visibility is switched first and the animations are set afterwards, matching the order
        // used by the other page listeners.
        activity.page3Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_left_out));
        activity.page4Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_right_in));
    }
}
