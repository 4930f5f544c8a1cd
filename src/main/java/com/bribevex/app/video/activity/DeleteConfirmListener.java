/*
 * Carries out a confirmed deletion. The row swaps its button for a progress view, the book's media
 * rows and then its book row are deleted, and DownloadService is started with a remove action for
 * the book id. One second later DelayedReloadRunnable deletes the files and reloads the list.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.book2.MediaDao;
import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.util.Action;
import com.alrelor.android.tools.view.MyProgress;

final class DeleteConfirmListener implements Action {
    private final Button button;
    private final MyProgress progress;
    private final UnlockHelper book;
    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener clickListener, Button button, MyProgress progress, UnlockHelper book) {
        this.clickListener = clickListener;
        this.button = button;
        this.progress = progress;
        this.book = book;
    }

    @Override
    public final void perform() {
        this.button.setVisibility(View.GONE);
        this.progress.setVisibility(View.VISIBLE);
        this.progress.setText("删除中..");
        // Media rows are deleted first, by book id, then the book row itself.
        new MediaDao(this.clickListener.adapter.activity).deleteByBook(this.book.getBookId());
        new BookDao(this.clickListener.adapter.activity).deleteBook(this.book.getBookId());
        Intent localIntent = new Intent(this.clickListener.adapter.activity, DownloadService.class);
        // The id is sent as decimal text under the book-ids extra, so 42 becomes "42".
        localIntent.putExtra(DownloadService.EXTRA_BOOK_IDS, Long.toString(this.book.getBookId()));
        localIntent.putExtra(DownloadService.EXTRA_ACTION_TYPE, DownloadService.ACTION_REMOVE);
        this.clickListener.adapter.activity.startService(localIntent);
        // The file deletion and list reload wait one second on the UI handler, after the service
        // has been started.
        this.clickListener.adapter.activity.uiHandler.postDelayed(new DelayedReloadRunnable(this, book), 1000L);
    }

}
