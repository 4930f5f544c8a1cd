/*
 * Turns the integer codes sent by BookListLoader into changes on the activity's views. 4097
 * redraws the list adapter, 4098 and 4099 show and hide the progress bar, and 4100 and 4101 show
 * and hide the empty-list layout.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

final class ManagerHandler extends Handler {
    final ManagerActivity activity;

    ManagerHandler(ManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Any other code is ignored.
            default:
                break;
            // The list's adapter must be a BaseAdapter for this cast to succeed.
            case 4097:
                ((BaseAdapter)this.activity.fileList.getAdapter()).notifyDataSetChanged();
                break;
            case 4098:
                this.activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case 4099:
                this.activity.progressBar.setVisibility(View.GONE);
                break;
            case 4100:
                this.activity.toastLayout.setVisibility(View.VISIBLE);
                break;
            case 4101:
                this.activity.toastLayout.setVisibility(View.GONE);
                break;

        }
    }
}
