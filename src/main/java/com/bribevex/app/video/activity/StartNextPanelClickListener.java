/*
 * Moves the setup screen forward from page 2 to page 3, with page 2 sliding out to the left and
 * page 3 sliding in from the right.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.bribevex.video.peppa.R;

final class StartNextPanelClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartNextPanelClickListener(StartActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        activity.page2Layout.setVisibility(View.GONE);
        activity.page3Layout.setVisibility(View.VISIBLE);
        // Visibility is switched first and the animations are set afterwards, matching the order
        // used by the other page listeners.
        activity.page2Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_left_out));
        activity.page3Layout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_right_in));
    }
}
