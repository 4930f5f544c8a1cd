package com.bribevex.app.video.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import com.bribevex.app.video.progress.ProgressBarDialog;
import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.ScreenMetrics;
import com.alrelor.android.tools.util.SimpleCallback;

/**
 * Extend Activity.
 * Add context sensitive helper.
 */
public class MyActivity extends Activity {

    /**
     * provider for retrieving system information
     */
    public DeviceInfo androidUtil = null;

    /**
     * resource helper
     */
    public ScreenMetrics resourceHelper = null;

    /**
     * progress dialog
     */
    protected ProgressBarDialog progressDialog = null;

    /**
     * what value: show text
     * bundle data: BUNDLE_MSG_TEXT_KEY=text
     */
    private static final int MSG_SHOW_TEXT = 0x1001;
    /**
     * These codes are dispatched by DialogMessageHandler on the value of what, so each one must
     * stay distinct within this class.
     */
    private static final int MSG_SHOW_PROGRESS = 0x1004;
    private static final int MSG_PROGRESS_TEXT = 0x1005;
    private static final int MSG_HIDE_PROGRESS = 0x1006;
    private static final int MSG_UPDATE_DIALOG = 0x1007;
    private static final int MSG_ALERT = 0x1008;


    /**
     *  handler of dialog message
     */
    DialogMessageHandler myHandler = new DialogMessageHandler(this);
    /**
     *  data callback
     */
    private void showProgress(String info,
                                 SimpleCallback callback) {
        // The callback travels in msg.obj and the text in the bundle, under the same key that
        // showText and setProgressText use.
        Message msg = new Message();
        msg.obj = callback;
        msg.what = MSG_SHOW_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_MSG_TEXT_KEY", info);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    /**
     *  show info only
     */
    private void setProgressText(String info) {
        Message msg = new Message();
        msg.what = MSG_PROGRESS_TEXT;
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_MSG_TEXT_KEY", info);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    /**
     * Display message bubble.
     *
     * @param info - Information to be displayed.
     */
    public final void showText(String info) {
        // Null or empty text posts nothing, whereas setProgressText posts whatever it is given.
        if (info != null && info.length() > 0) {
            Message msg = new Message();
            msg.what = MSG_SHOW_TEXT;
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_MSG_TEXT_KEY", info);
            msg.setData(bundle);
            myHandler.sendMessage(msg);
        }
    }

    /**
     * The message carries no bundle and no text, only the code.
     */
    public final void hideProgress(){
        myHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // show no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // initialize helper
        androidUtil = new DeviceInfo(this);
        // Both helpers stay null until onCreate has run.
        resourceHelper = new ScreenMetrics(this);
    }
}
