package com.bribevex.app.video.activity;

import com.alrelor.android.tools.player.UnlockHelper;

final class DelayedReloadRunnable implements Runnable {
    private final UnlockHelper book;
    final DeleteConfirmListener confirmListener;

    DelayedReloadRunnable(DeleteConfirmListener confirmListener, UnlockHelper book) {
        this.confirmListener = confirmListener;
        this.book = book;
    }

    @Override
    public final void run() {
        this.confirmListener.clickListener.adapter.activity.deleteFiles(this.book);
        // Posted on the UI thread, which the loader needs: it swaps the list the screen shows.
        new BookListLoader(this.confirmListener.clickListener.adapter.activity).run();
    }
}
