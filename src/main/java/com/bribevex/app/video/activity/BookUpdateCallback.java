/*
 * Holds one book and, when perform() runs, passes it to the activity's checkBuyResult, the same
 * call that BookOpenCallback makes.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.model.BookInfo;
import com.alrelor.android.tools.util.Action;

/**
 * 回调：对图书执行checkBuyResult
 */
final class BookUpdateCallback implements Action {
	final MainActivity activity;
	private final BookInfo book;

	BookUpdateCallback(MainActivity activity, BookInfo book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public final void perform() {
		activity.checkBuyResult(book);
	}
}
