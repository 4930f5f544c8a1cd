/*
 * Holds one book and, when perform() runs, passes that book to the activity's checkBuyResult.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.model.BookInfo;
import com.alrelor.android.tools.util.Action;

/**
 * 回调：对图书执行checkBuyResult
 */
final class BookOpenCallback implements Action {
	final MainActivity activity;
	private final BookInfo book;

	BookOpenCallback(MainActivity activity, BookInfo book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public final void perform() {
		activity.checkBuyResult(book);
	}
}
