/*
 * Runs when the user chooses to download a missing resource again. It starts a background download
 * from the book's download URL into the missing file's path, and hands progress reports to a
 * DownloadProgressListener.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.model.BookInfo;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.download.TaskFactory;
import com.alrelor.android.tools.util.Action;

import java.io.File;

final class DownloadStartCallback implements Action {
	final BookOpenRunnable outer;
	private final BookInfo book;
	private final File file;
	private final Resource media;

	DownloadStartCallback(BookOpenRunnable outer, BookInfo book, File file, Resource media) {
		this.outer = outer;
		this.book = book;
		this.file = file;
		this.media = media;
	}

	@Override
	public final void perform() {
		/* 执行下载任务，下载资源包文件 */
		Thread task = TaskFactory.createFormTask(this.outer.activity, book.getDownloadUrl(),
			file.getPath(), this.outer.activity.androidUtil.getRequestBody(),
			"application/x-www-form-urlencoded",
			new DownloadProgressListener(this, book, media));
		task.start();
	}
}
