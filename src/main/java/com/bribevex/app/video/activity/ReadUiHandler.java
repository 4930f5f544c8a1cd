/*
 * Applies ReadActivity's UI changes posted by LoadBooksTask: 4097 refreshes both lists, 4098 and
 * 4099 show and hide the progress bar, and 4100 and 4101 show and hide the empty notice.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

final class ReadUiHandler extends Handler {
    final ReadActivity activity;

    ReadUiHandler(ReadActivity activity, byte b) {
        this(activity);
    }

    ReadUiHandler(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Both list views must already have BaseAdapter adapters set, or the cast or the call
            // fails.
            case 4097:
                ((BaseAdapter) this.activity.detailListView.getAdapter()).notifyDataSetChanged();
                ((BaseAdapter) this.activity.mainListView.getAdapter()).notifyDataSetChanged();
                return;
            case 4098:
                this.activity.progressBar.setVisibility(View.VISIBLE);
                return;
            case 4099:
                this.activity.progressBar.setVisibility(View.GONE);
                return;
            case 4100:
                this.activity.toastLayout.setVisibility(View.VISIBLE);
                return;
            case 4101:
                this.activity.toastLayout.setVisibility(View.GONE);
                return;
            // Other codes are ignored; the same numbers mean something else in
            // DialogMessageHandler.
            default:
                return;
        }
    }
}
