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
    protected ProgressBarDialog sdkManager = null;

    /**
     * what value: show text
     * bundle data: BUNDLE_MSG_TEXT_KEY=text
     */
    private static final int MSG_SHOW_TEXT = 0x1001;
    /**
     * These codes are dispatched by DialogMessageHandler on the value of what, so each one must
     * stay distinct within this class.
     */
    private static final int MSG_TEXT_WITH_DATA = 0x1004;
    private static final int MSG_TEXT_ONLY = 0x1005;
    private static final int MSG_EMPTY = 0x1006;
    private static final int MSG_RESERVED_7 = 0x1007;
    private static final int MSG_RESERVED_8 = 0x1008;


    /**
     *  handler of dialog message
     */
    DialogMessageHandler myHandler = new DialogMessageHandler(this);
    /**
     *  data callback
     */
    private void postTextWithData(String info,
                                 SimpleCallback callback) {
        // The callback travels in msg.obj and the text in the bundle, under the same key that
        // showText and postText use.
        Message msg = new Message();
        msg.obj = callback;
        msg.what = MSG_TEXT_WITH_DATA;
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_MSG_TEXT_KEY", info);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    /**
     *  show info only
     */
    private void postText(String info) {
        Message msg = new Message();
        msg.what = MSG_TEXT_ONLY;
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
        // Null or empty text posts nothing, whereas postText posts whatever it is given.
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
    public final void postEmptyMessage(){
        myHandler.sendEmptyMessage(MSG_EMPTY);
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
