/*
 * Rebuilds the activity's list of downloadable books from the database and drives the screen
 * through ManagerHandler codes. It shows the progress bar, reloads the list, hides the bar and
 * refreshes the list, then shows or hides the empty-list layout.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.model.Book;
import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

final class BookListLoader implements Runnable {
    final ManagerActivity activity;

    BookListLoader(ManagerActivity paramManagerActivity) {
        this.activity = paramManagerActivity;
    }

    @Override
    public final void run() {
        this.activity.uiHandler.sendEmptyMessage(4098);
        // Clearing first means that when the query finds no books, downloadItems is left as an
        // empty list and not with stale entries.
        if (this.activity.downloadItems != null)
            this.activity.downloadItems.clear();
        BookDao bookDao = new BookDao(this.activity);
        List<Book> books = bookDao.queryVideoBooksByParent(FileUtil.getAppId(this.activity));
        if (books != null && books.size() > 0) {
            this.activity.downloadItems = new ArrayList(books.size());
            for (Book book : books) {
                UnlockHelper unlockHelper = book.createTask(this.activity);
                boolean cacheDone = this.activity.isAllDownloaded(unlockHelper);
                // Each item is tagged with whether its downloads are complete; CacheStatusListener
                // reads and rewrites the same flag.
                unlockHelper.setFlag("cacheDone", cacheDone);
                this.activity.downloadItems.add(unlockHelper);
            }
        }
        this.activity.uiHandler.sendEmptyMessage(4099);
        this.activity.uiHandler.sendEmptyMessage(4097);
        // A null list and an empty list both count as no books, so 4100 shows the empty layout;
        // otherwise 4101 hides it.
        if (this.activity.downloadItems == null || this.activity.downloadItems.size() <= 0) {
            this.activity.uiHandler.sendEmptyMessage(4100);
        } else {
            this.activity.uiHandler.sendEmptyMessage(4101);
        }
    }
}
