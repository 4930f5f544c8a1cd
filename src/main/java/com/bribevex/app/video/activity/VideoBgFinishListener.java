/*
 * Closes the background video screen as soon as the player reports that it is ready.
 */
package com.bribevex.app.video.activity;

import com.alrelor.android.tools.view.video.PlayerVideoEventListener;

final class VideoBgFinishListener implements PlayerVideoEventListener {
    final VideoBgActivity activity;

    VideoBgFinishListener(VideoBgActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onReady() {
        activity.finish();
    }
}
