/*
 * Opens ReadActivity and then finishes the text screen, so pressing back from the reader does not
 * return here.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

final class TextReadClickListener implements View.OnClickListener {
    final TextActivity activity;

    TextReadClickListener(TextActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ReadActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
