/*
 * Long-press handler for the manager's list that offers a stop-download confirmation, but only
 * while selectedIndex is 0.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alrelor.android.tools.util.DialogUtils;

final class StopDownloadLongClickListener implements AdapterView.OnItemLongClickListener {
    final ManagerActivity activity;
    StopDownloadLongClickListener(ManagerActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.selectedIndex == 0) {
            DialogUtils.showIconDialog(this.activity, "停止下载", android.R.drawable.ic_dialog_alert, "停止下载该书籍视频？", "停止下载", new StopDownloadConfirmCallback(this, position), "取消", null);
        }

        // Returning false leaves the long press unconsumed, so a normal click can still follow it.
        return false;
    }
}
