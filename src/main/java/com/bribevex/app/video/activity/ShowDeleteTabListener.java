/*
 * On click, puts the manager screen on tab index 1: the download button is enabled, the delete
 * button disabled, then the list redraws.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.BaseAdapter;

final class ShowDeleteTabListener implements View.OnClickListener {
    final ManagerActivity activity;
    ShowDeleteTabListener(ManagerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The controller is reset first, before any tab field changes.
        this.activity.downloadController.reset();
        this.activity.selectedIndex = 1;
        this.activity.downloadManagerButton.setEnabled(true);
        this.activity.deleteManagerButton.setEnabled(false);
        ((BaseAdapter)this.activity.fileList.getAdapter()).notifyDataSetChanged();
    }
}
