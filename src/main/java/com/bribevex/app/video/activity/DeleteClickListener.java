/*
 * Opens a confirmation dialog for deleting one book. Confirming runs DeleteConfirmListener with
 * the same row button, progress view and book, while the cancel button is given no action.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.widget.Button;

import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.util.DialogUtils;
import com.alrelor.android.tools.view.MyProgress;

final class DeleteClickListener implements View.OnClickListener {
    private final Button button;
    private final MyProgress progress;
    private final UnlockHelper book;
    final ManagerBookListAdapter adapter;

    DeleteClickListener(ManagerBookListAdapter adapter, Button button, MyProgress finalProgress, UnlockHelper localUnlockHelper) {
        this.adapter = adapter;
        this.button = button;
        this.progress = finalProgress;
        this.book = localUnlockHelper;
    }

    @Override
    public final void onClick(View paramView) {
        // Only the confirm action carries the row's views, so they change only after the user
        // agrees to the deletion.
        DialogUtils.showIconDialog(this.adapter.activity, "删除书籍", android.R.drawable.ic_dialog_alert, "您需要删除该书籍吗？", "删除", new DeleteConfirmListener(this, button, progress, book), "取消", null);
    }

}
