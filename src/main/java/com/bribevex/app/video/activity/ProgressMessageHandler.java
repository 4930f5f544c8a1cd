package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;

final class ProgressMessageHandler extends Handler {
    private final StatusCallback callback;
    private final long bookId;
    final DownloadTaskManager manager;

    ProgressMessageHandler(DownloadTaskManager downloadTaskManager, StatusCallback cachestatuslistener, long l) {
        this.manager = downloadTaskManager;
        this.callback = cachestatuslistener;
        this.bookId = l;
    }

    @Override
    public final void handleMessage(Message message) {
        callback.onStatusChanged(bookId, (String) message.obj, message.arg1);
    }
}
