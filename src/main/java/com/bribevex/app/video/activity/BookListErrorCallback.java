/*
 * Listener for the book-list request that only prints a failure's stack trace and never notifies
 * the UI. BookListUpdater handles a null response itself.
 */
package com.bribevex.app.video.activity;

import com.alrelor.android.tools.download.DownloadListener2;

final class BookListErrorCallback implements DownloadListener2 {
    final BookListUpdater owner;
    BookListErrorCallback(BookListUpdater owner) {
        this.owner = owner;
    }

    public final void onStart() {

    }

    public final void onError(Exception paramException, int paramInt) {
        String message = "下载出错了:"+paramInt+" "+paramException.toString();
        paramException.printStackTrace();
    }

    public final void onSuccess(Object paramObject) {

    }

    public final void onProgress() {

    }
}
