package com.bribevex.app.video.activity;

import android.widget.BaseAdapter;

final class NotifyDataChangedRunnable implements Runnable {
    final CacheStatusListener listener;

    NotifyDataChangedRunnable(CacheStatusListener paramCacheStatusListener) {
        this.listener = paramCacheStatusListener;
    }

    @Override
    public final void run() {
        ((BaseAdapter) this.listener.adapter.activity.fileList.getAdapter()).notifyDataSetChanged();
    }

}
