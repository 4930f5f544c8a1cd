/*
 * Moves the setup screen forward from page 1 to page 2, with page 1 sliding out to the left and
 * page 2 sliding in from the right.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.bribevex.video.peppa.R;

final class StartNextPageClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartNextPageClickListener(StartActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        activity.page1Layout.setVisibility(View.GONE);
        activity.page2Layout.setVisibility(View.VISIBLE);
        // Visibility is switched first and the animations are set afterwards, matching the order
        // used by the other page listeners.
        activity.page1Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_left_out));
        activity.page2Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_right_in));
    }
}
