/*
 * On click, puts the manager screen on tab index 0, the mirror of ShowDeleteTabListener: the
 * delete button is enabled, the download button disabled, then the list redraws.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.BaseAdapter;

final class ShowDownloadTabListener implements View.OnClickListener {
    final ManagerActivity activity;
    ShowDownloadTabListener(ManagerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.downloadController.reset();
        // Index 0 here and 1 in ShowDeleteTabListener; the two listeners share every other step.
        this.activity.selectedIndex = 0;
        this.activity.downloadManagerButton.setEnabled(false);
        this.activity.deleteManagerButton.setEnabled(true);
        ((BaseAdapter)this.activity.fileList.getAdapter()).notifyDataSetChanged();
    }
}
