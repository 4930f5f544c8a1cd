/*
 * Button action that hands url to the system with ACTION_VIEW, started from the activity of the
 * DialogMessageHandler that built it; Android picks the app that opens it.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.net.Uri;

import com.alrelor.android.tools.util.Action;

final class OpenUrlAction implements Action {
    final DialogMessageHandler handler;
    private final String url;

    OpenUrlAction(DialogMessageHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

	@Override
	public final void perform() {
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		this.handler.activity.startActivity(downloadIntent);
	}
}
