/*
 * Confirm action for stopping a download. It looks up the long-pressed entry in the manager's
 * download items and sends the download service that book id with action type 2.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;

import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.util.Action;

final class StopDownloadConfirmCallback implements Action {
    final StopDownloadLongClickListener owner;
    private final int index;
    StopDownloadConfirmCallback(StopDownloadLongClickListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void perform() {
        // The index is the list position captured at long-press time, so downloadItems must still
        // hold that entry.
        UnlockHelper helper = (UnlockHelper) this.owner.activity.downloadItems.get(index);
        Intent intent = new Intent(this.owner.activity, DownloadService.class);
        intent.putExtra("BookIds", Long.toString(helper.getBookId()));
        intent.putExtra("ActionType", 2);

        this.owner.activity.startService(intent);
    }
}
