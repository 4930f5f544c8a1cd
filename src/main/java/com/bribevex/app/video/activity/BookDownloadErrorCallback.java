package com.bribevex.app.video.activity;

import com.alrelor.android.tools.download.DownloadListener2;

final class BookDownloadErrorCallback implements DownloadListener2 {
    final BookDownloadTask owner;
    BookDownloadErrorCallback(BookDownloadTask owner) {
        this.owner = owner;
    }

    public final void onStart() {

    }

    public final void onError(Exception paramException, int paramInt) {
        // With no listener set, the failure is dropped without any report.
        if (this.owner.listener != null) {
            this.owner.listener.onError("文件下载失败!");
        }
    }

    public final void onSuccess(Object paramObject) {

    }

    public final void onProgress() {

    }
}
