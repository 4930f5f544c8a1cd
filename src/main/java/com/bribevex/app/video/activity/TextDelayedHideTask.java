/*
 * Asks the text handler to hide the dictionary bar by sending code 4100 instead of touching the
 * view directly.
 */
package com.bribevex.app.video.activity;

final class TextDelayedHideTask implements Runnable {
    final TextActivity activity;

    TextDelayedHideTask(TextActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(4100);
    }
}
