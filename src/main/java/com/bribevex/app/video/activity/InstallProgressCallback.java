/*
 * Shows a book's installation progress in its status text, posting 4101 after each change.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.model.BookInfo;

/**
 * 绑定回调，实时更新图书安装状态
 */
final class InstallProgressCallback implements BookInstallListener {
	final MainActivity activity;
	private final BookInfo book;

	InstallProgressCallback(MainActivity activity, BookInfo book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public final void onStart() {
		book.setStatusText("安装中...");
		activity.handler.sendEmptyMessage(4101);
	}

	@Override
	public final void onError(String msg) {
		book.setStatusText(msg);
		activity.handler.sendEmptyMessage(4101);
	}

	@Override
	public final void onFinish() {
		// The book is marked installed before 4101 is posted, so whatever handles that message
		// reads the installed state.
		book.markInstalled();
		book.setStatusText("已安装");
		activity.handler.sendEmptyMessage(4101);
	}
}
