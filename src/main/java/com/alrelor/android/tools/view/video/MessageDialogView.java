/*
 * Inflates a dialog layout into this RelativeLayout, fills its title and message texts, and sends
 * clicks on its close and done buttons to one listener given through setOnClickListener. It
 * consumes every touch that reaches it, so touches on the dialog do not pass to views behind it.
 */
package com.alrelor.android.tools.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.video.peppa.R;

public class MessageDialogView extends RelativeLayout {

    private OnClickListener clickListener = null;
    private ImageButton closeButton = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private Button doneButton = null;

    public MessageDialogView(Context context) {
        super(context);
        initViews();
    }

    public MessageDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MessageDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_player_message_dialog, this);

        closeButton = (ImageButton) findViewById(R.id.imageButtonClose);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        messageView = (TextView) findViewById(R.id.textViewMessage);
        doneButton = (Button) findViewById(R.id.buttonDone);

        // The field is still null while a constructor runs, so these calls leave both buttons
        // without a listener until setOnClickListener is called.
        closeButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);

    }

    public final void setTitleAndMessage(String title, String message) {
        this.titleView.setText(title);
        this.messageView.setText(message);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // Returning true after the default handling marks each touch as consumed, so no view
        // beneath this one receives it.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes to the two buttons only, not to this view itself, so a click on the
        // dialog background does not invoke it; both buttons share it and are told apart by the
        // view passed to it.
        this.clickListener = listener;
        closeButton.setOnClickListener(this.clickListener);
        doneButton.setOnClickListener(this.clickListener);
    }

}
