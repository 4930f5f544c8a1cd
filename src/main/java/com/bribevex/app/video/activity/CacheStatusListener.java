/*
 * Applies polled download status to one list row, keyed by the book id stored as the row button's
 * tag. Status -404 brings the button back. Status 100 stops all polls, re-checks completion, asks
 * the service to remove a completed book and redraws the list a second later. Any other status
 * shows the progress view with its text.
 */
package com.bribevex.app.video.activity;

import android.os.RemoteException;
import android.view.View;
import android.widget.Button;

import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.view.MyProgress;

final class CacheStatusListener implements StatusCallback {
    private final Button button;
    private final UnlockHelper book;
    private final MyProgress progress;
    final ManagerBookListAdapter adapter;

    CacheStatusListener(ManagerBookListAdapter adapter, Button button, UnlockHelper localUnlockHelper, MyProgress myProgress) {
        this.adapter = adapter;
        this.button = button;
        this.book = localUnlockHelper;
        this.progress = myProgress;

    }

    @Override
    public final void onStatusChanged(long bookId, String s, int what) {
        // When the tag holds a different book id, the update is dropped and no view changes; the
        // cast requires the tag to be a Long.
        if (((Long) this.button.getTag()).longValue() != bookId) {
            String str = "不一致哦。 bookId:" + bookId + " button bookId:" + ((Long) this.button.getTag());
        } else {
            String str = "bas.getBookId():" + this.book.getBookId() + " status:" + what;

            if (what == -404) {
                this.button.setVisibility(View.VISIBLE);
               progress.setVisibility(View.GONE);
            } else if (what == 100) {
                // cancelAll stops the polls of every book, not only this one.
                this.adapter.activity.downloadController.cancelAll();
                boolean cacheDone = this.adapter.activity.isAllDownloaded(this.book);
                this.book.setFlag("cacheDone", cacheDone);
                if (this.book.getFlag("cacheDone", false)){
                    try {
                        // Reached only when isAllDownloaded reports the book complete; a
                        // RemoteException is printed and the redraw still follows.
                        this.adapter.activity.downloadService.removeBook(this.book.getBookId());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                this.adapter.activity.uiHandler.postDelayed(new NotifyDataChangedRunnable(this), 1000L);
            } else {
                this.button.setVisibility(View.GONE);
               progress.setVisibility(View.VISIBLE);
               progress.setText(s);
            }
        }
    }

}
