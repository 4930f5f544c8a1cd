/*
 * Runs when the user declines to download a missing resource. It opens the resource anyway through
 * BookOpenRunnable.openBook, then closes the loading dialog.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.util.Action;

final class SkipDownloadCallback implements Action {
	final BookOpenRunnable outer;
	private final Resource media;

	SkipDownloadCallback(BookOpenRunnable outer, Resource media) {
		this.outer = outer;
		this.media = media;
	}

	@Override
	public final void perform() {
		this.outer.openBook(media);
		/* 关闭读条对话框 */
		this.outer.activity.handler.sendEmptyMessage(4100);
	}
}
