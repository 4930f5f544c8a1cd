/*
 * Reports a resource download on the book's status text, posting 4101 after each change. It opens
 * the resource when the download ends, whether it succeeds or fails. It reaches the activity and
 * the opener through the DownloadStartCallback that created it.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.model.BookInfo;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.download.DownloadListener2;

final class DownloadProgressListener implements DownloadListener2 {
	final DownloadStartCallback parent;
	private final BookInfo book;
	private final Resource media;

	DownloadProgressListener(DownloadStartCallback parent, BookInfo book, Resource media) {
		this.parent = parent;
		this.book = book;
		this.media = media;
	}

	@Override
	public final void onStart() {
		book.setStatusText("开始下载");
		this.parent.outer.activity.handler
			.sendEmptyMessage(4101);
	}

	/**
	 * A failed download still calls openBook, then marks the status as failed and closes the
	 * loading dialog with 4100. On success the status text is left unchanged.
	 */
	@Override
	public final void onError(Exception e, int code) {
		this.parent.outer.openBook(media);
		book.setStatusText("下载失败");
		this.parent.outer.activity.handler
			.sendEmptyMessage(4101);
		/* 关闭读条对话框 */
		this.parent.outer.activity.handler
			.sendEmptyMessage(4100);
	}

	@Override
	public final void onSuccess(Object obj) {
		this.parent.outer.openBook(media);
		/* 关闭读条对话框 */
		this.parent.outer.activity.handler
			.sendEmptyMessage(4100);
	}

	@Override
	public final void onProgress() {
		book.setStatusText("下载中...");
		this.parent.outer.activity.handler
			.sendEmptyMessage(4101);
	}
}
