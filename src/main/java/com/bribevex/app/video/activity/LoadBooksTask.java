/*
 * Reloads ReadActivity's book list and drives its UI through handler codes. 4098 shows the
 * progress bar, the query runs, and 4099 hides the bar. 4097 then refreshes both adapters, and
 * 4100 shows the empty notice when no book came back, otherwise 4101 hides it.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.book2.BookDao;
import com.alrelor.android.tools.util.FileUtil;

final class LoadBooksTask implements Runnable {
    final ReadActivity activity;

    LoadBooksTask(ReadActivity activity, byte b) {
        this(activity);
    }

    LoadBooksTask(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(4098);
        BookDao bookDao = new BookDao(this.activity);
        if (this.activity.loadedItems != null) {
            // The old list is emptied before the new one is assigned, so between those steps the
            // book adapter counts zero rows.
            this.activity.loadedItems.clear();
        }
        this.activity.loadedItems = bookDao.queryTextBooksByParent(FileUtil.getAppId(this.activity));
        this.activity.handler.sendEmptyMessage(4099);
        this.activity.handler.sendEmptyMessage(4097);
        if (this.activity.loadedItems == null || this.activity.loadedItems.size() <= 0) {
            this.activity.handler.sendEmptyMessage(4100);
        } else {
            this.activity.handler.sendEmptyMessage(4101);
        }
    }
}
