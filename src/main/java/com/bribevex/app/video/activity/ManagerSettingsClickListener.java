/*
 * Opens SettingsActivity from the manager screen and finishes the manager activity, so the manager
 * is not left under settings in the back stack.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

final class ManagerSettingsClickListener implements View.OnClickListener {
    final ManagerActivity activity;
    ManagerSettingsClickListener(ManagerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
