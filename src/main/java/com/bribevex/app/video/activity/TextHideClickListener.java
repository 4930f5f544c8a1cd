/*
 * Hides the dictionary bar at once on a tap, without changing dictFixed or cancelling any pending
 * delayed hide.
 */
package com.bribevex.app.video.activity;

import android.view.View;

final class TextHideClickListener implements View.OnClickListener {
    final TextActivity activity;

    TextHideClickListener(TextActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        activity.dictBarView.setVisibility(View.GONE);
    }
}
