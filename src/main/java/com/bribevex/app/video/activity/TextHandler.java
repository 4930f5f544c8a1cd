/*
 * Runs delayed UI work for the text screen. Code 4100 hides dictBarView, other codes are ignored,
 * and every message is then passed to the base handler.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TextHandler extends Handler {
    final TextActivity activity;

    public TextHandler(TextActivity holder) {
        super();
        this.activity = holder;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // delayed hide of the dictionary bar
            case 4100:
                activity.dictBarView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
