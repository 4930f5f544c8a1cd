/*
 * Holds one book and, when perform() runs, passes that book to the activity's openWithoutUpdate
 * method.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.model.BookInfo;
import com.alrelor.android.tools.util.Action;

/**
 * 回调：对图书执行openWithoutUpdate
 */
final class BookRemoveCallback implements Action {
	final MainActivity activity;
	private final BookInfo book;

	BookRemoveCallback(MainActivity activity, BookInfo book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public final void perform() {
		activity.openWithoutUpdate(book);
	}
}
