/*
 * Hands poll results to a StatusCallback on the thread whose Looper this Handler was created on,
 * passing the message text, arg1 as the status and the fixed book id.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;

final class ProgressMessageHandler extends Handler {
    private final StatusCallback callback;
    private final long bookId;
    final DownloadTaskManager manager;

    ProgressMessageHandler(DownloadTaskManager manager, StatusCallback callback, long bookId) {
        this.manager = manager;
        this.callback = callback;
        this.bookId = bookId;
    }

    @Override
    public final void handleMessage(Message message) {
        callback.onStatusChanged(bookId, (String) message.obj, message.arg1);
    }
}
