/*
 * Click handler that opens the main screen and finishes the manager activity, so Back does not
 * return to it.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

final class MainClickListener implements View.OnClickListener {
    final ManagerActivity activity;

    MainClickListener(ManagerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
