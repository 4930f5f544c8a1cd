/*
 * Handler that applies UI changes posted by background workers to the main activity, chosen by
 * message code. The codes show or hide the progress bar, refresh the list adapter, update the
 * video layout, raise an activation prompt or show a low-storage alert. Unknown codes are ignored.
 */
package com.bribevex.app.video.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.alrelor.android.tools.util.DialogUtils;

final class MainMessageHandler extends Handler {
    final MainActivity activity;
    public MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4099:
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case 4100:
                activity.progressBar.setVisibility(View.GONE);
                break;
            case 4098:
                ((BaseAdapter)activity.bookListView.getAdapter()).notifyDataSetChanged();
                break;
            case 4097:
                activity.updateVideoLayout();
                break;
            case 4101:
                ((BaseAdapter) activity.bookListView.getAdapter()).notifyDataSetChanged();
                break;
            case 4102:
                // The bundle must carry productInfo for the prompt text, plus bookId and prices
                // for ActivateBookCallback. That callback runs only when the activate button is
                // chosen; the other button has no action.
                Bundle data = msg.getData();
                DialogUtils.showIconDialog(activity, "课件尚未激活", android.R.drawable.ic_dialog_alert, "该课件需要激活后才能使用,请问您需要激活吗?\n\n产品:" + data.getString("productInfo"),
                        "激活", new ActivateBookCallback(this, data), "以后再说", null);
                break;
            case 4103:
                DialogUtils.showAlertDialog(activity, "提醒", "存储空间不足，可能会影响程序的正常使用！", "确定", null);
                break;
        }
    }
}
