/*
 * Closes the text screen: performing the action finishes the activity and does nothing else.
 */
package com.bribevex.app.video.activity;

import com.alrelor.android.tools.util.Action;

final class TextCloseCallback implements Action {
    final TextActivity activity;

    TextCloseCallback(TextActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void perform() {
        activity.finish();
    }
}
