package com.bribevex.app.video.activity;

import android.view.View;

final class StartActionClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartActionClickListener(StartActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        // Ends the setup pages through the activity's openMainAndFinish.
        activity.openMainAndFinish();
    }
}
