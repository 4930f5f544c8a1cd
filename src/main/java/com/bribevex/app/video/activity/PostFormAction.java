/*
 * Button action that sends one form-encoded request to url with the activity's default key. It
 * does nothing for a null or empty url, and nothing here reads the request's result.
 */
package com.bribevex.app.video.activity;

import com.alrelor.android.tools.download.HttpClient;
import com.alrelor.android.tools.util.Action;

final class PostFormAction implements Action {
    final DialogMessageHandler handler;
    private final String url;

    PostFormAction(DialogMessageHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

	@Override
	public final void perform() {
		if(this.url != null && this.url.length() > 0) {
			HttpClient.request(
					this.handler.activity, 
					this.url,
					null,
					this.handler.activity.androidUtil.getDefaultKey(),
					"application/x-www-form-urlencoded", 
					0L,
					null);
		}
	}		
}
