/*
 * Reloads the speaker book list and then resumes any pending playback. The database query is
 * bracketed by the spinner messages 4098 and 4099. activity.books is rebuilt by turning each Book
 * into an entry through createTask, and the handler is then asked to refresh the list and to show
 * or hide toastLayout.
 */
package com.bribevex.app.video.activity;

import java.util.ArrayList;
import java.util.List;

import com.bribevex.app.video.model.Book;
import com.bribevex.app.video.book2.BookDao;
import com.alrelor.android.tools.util.FileUtil;

final class SpeakerLoadTask implements Runnable {
    final SpeakerActivity activity;

    SpeakerLoadTask(SpeakerActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(4098);
        // The old list is cleared even when the query returns nothing, so an empty result leaves
        // books empty, or null if it was null before.
        if (activity.books != null) {
            activity.books.clear();
        }
        BookDao bookHelper = new BookDao(activity);
        List<Book> list = bookHelper.queryVideoBooksByParent(FileUtil.getAppId(activity));
        if (list != null && list.size() > 0) {
            // A fresh list replaces the cleared one only when rows come back.
            activity.books = new ArrayList<>(list.size());
            for (Book book : list) {
                activity.books.add(book.createTask(activity));
            }
        }
        activity.handler.sendEmptyMessage(4099);
        activity.handler.sendEmptyMessage(4097);
        if (activity.books != null && activity.books.size() > 0) {
            activity.handler.sendEmptyMessage(4106);
        } else {
            activity.handler.sendEmptyMessage(4105);
        }
        // A pending book id above 0 is matched by id. On a match the book plays, seeks to the
        // pending position, and the pending request is cleared so it runs only once.
        if (activity.pendingBookId > 0L && activity.books != null) {
            for (int index = 0; activity.books != null && index < activity.books.size(); index++) {
                if (activity.books.get(index).getBookId() == activity.pendingBookId) {
                    activity.playBook(activity.books.get(index), activity.pendingMediaId, true);
                    activity.seekToPendingPosition();
                    activity.clearPendingPlay();
                    break;
                }
            }
        }
    }
}
