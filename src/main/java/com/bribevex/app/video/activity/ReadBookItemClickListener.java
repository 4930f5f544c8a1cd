/*
 * Opens the detail view for the tapped book, taking it from loadedItems by the clicked position,
 * which matches the adapter's row order.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.AdapterView;

final class ReadBookItemClickListener implements AdapterView.OnItemClickListener {
    final ReadActivity activity;

    ReadBookItemClickListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View mainView, int itemPos, long itemId) {
        this.activity.showDetail(this.activity.loadedItems.get(itemPos));
    }
}
