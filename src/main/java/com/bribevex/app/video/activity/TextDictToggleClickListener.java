/*
 * Toggles whether the dictionary bar stays pinned. Unpinning swaps the button image and schedules
 * hideRunnable for 6 seconds later, while pinning cancels any scheduled hide.
 */
package com.bribevex.app.video.activity;

import android.view.View;

import com.bribevex.video.peppa.R;

final class TextDictToggleClickListener implements View.OnClickListener {
    final TextActivity activity;

    TextDictToggleClickListener(TextActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        if (activity.dictFixed) {
            activity.dictFixed = false;
            activity.fixButton.setImageResource(R.drawable.selector_dict_btn_hide);
            //如果当前保持显示查词栏，6秒后再隐藏
            activity.handler.removeCallbacks(activity.hideRunnable);
            activity.handler.postDelayed(activity.hideRunnable, 6000L);
        } else {
            activity.dictFixed = true;
            activity.fixButton.setImageResource(R.drawable.selector_dict_btn_show);
            activity.handler.removeCallbacks(activity.hideRunnable);
        }
    }
}
