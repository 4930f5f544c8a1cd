/*
 * Handles a tap on a book row by passing the book at the tapped position in the activity's
 * bookList to handleBookStatus.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表点击事件
 */
final class BookItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	BookItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.handleBookStatus(activity.bookList.get(position));
	}
}
