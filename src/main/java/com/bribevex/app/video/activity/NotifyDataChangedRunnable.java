/*
 * Redraws the book list by notifying its adapter, which must be a BaseAdapter; CacheStatusListener
 * posts it one second after status 100.
 */
package com.bribevex.app.video.activity;

import android.widget.BaseAdapter;

final class NotifyDataChangedRunnable implements Runnable {
    final CacheStatusListener listener;

    NotifyDataChangedRunnable(CacheStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ((BaseAdapter) this.listener.adapter.activity.fileList.getAdapter()).notifyDataSetChanged();
    }

}
