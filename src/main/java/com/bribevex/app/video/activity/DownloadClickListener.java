/*
 * Queues one book for download by starting DownloadService with an add action and the book id as
 * decimal text. It then swaps the row's button for a progress view with empty text.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.view.MyProgress;

final class DownloadClickListener implements View.OnClickListener {
    private final UnlockHelper book;
    private final Button button;
    private final MyProgress progress;
    final ManagerBookListAdapter adapter;

    DownloadClickListener(ManagerBookListAdapter adapter, UnlockHelper localUnlockHelper, Button button, MyProgress myProgress) {
        this.adapter = adapter;
        this.book = localUnlockHelper;
        this.button = button;
        this.progress = myProgress;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.adapter.activity, DownloadService.class);
        localIntent.putExtra(DownloadService.EXTRA_BOOK_IDS, Long.toString(this.book.getBookId()));
        localIntent.putExtra(DownloadService.EXTRA_ACTION_TYPE, DownloadService.ACTION_ADD);
        // startService only delivers the intent; the download work itself happens in the service.
        this.adapter.activity.startService(localIntent);
        this.button.setVisibility(View.GONE);
        this.progress.setVisibility(View.VISIBLE);
        // The text stays empty until a status callback such as CacheStatusListener writes one, for
        // example "35%".
        this.progress.setText("");
    }

}
