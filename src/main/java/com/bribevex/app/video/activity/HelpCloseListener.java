/*
 * Closes the help screen by marking the guide dismissed in SystemSettings, then starting
 * MainActivity and finishing the help activity so it leaves the back stack.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

import com.bribevex.app.video.book.SystemSettings;

final class HelpCloseListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpCloseListener(HelpActivity helpactivity) {
        activity = helpactivity;
    }

    public final void onClick(View view) {
    	new SystemSettings(activity).dismissGuide();
    	Intent intent = new Intent(activity, MainActivity.class);
    	activity.startActivity(intent);
    	activity.finish();
    }
}
