/*
 * Overlay that shows a lock pattern grid with a title and a close button. Pattern input goes to
 * the PatternListener given through setPatternListener and close clicks to the listener given
 * through setOnClickListener; both are also kept in fields. Every touch is consumed so nothing
 * behind the overlay receives it.
 */
package com.alrelor.android.tools.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.lock.LockPatternView;
import com.alrelor.android.tools.lock.PatternListener;

/**
 * Lock view to present the lock screen
 */
public class PlayerLockView extends RelativeLayout {

    private ImageButton closeButton = null;
    private TextView titleView = null;
    private LockPatternView patternView = null;
    private PatternListener patternListener = null;
    private OnClickListener closeListener = null;

    public PlayerLockView(Context context) {
        super(context);
        initViews();
    }

    public PlayerLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayerLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_player_lock, this);

        patternView = (LockPatternView) findViewById(R.id.lockPatternView);
        closeButton = (ImageButton) findViewById(R.id.imageButtonClose);
        titleView = (TextView)findViewById(R.id.textView1);

        // Both fields are still null while a constructor runs, so these calls install nothing; the
        // setters install the real listeners later.
        closeButton.setOnClickListener(closeListener);
        patternView.setOnPatternListener(patternListener);
    }

    /**
     * Returns the same pattern view held since inflation, letting callers work with it directly.
     */
    public final LockPatternView getPatternView() {
        return patternView;
    }

    public final void setPatternListener(PatternListener listener) {
        patternListener = listener;
        patternView.setOnPatternListener(patternListener);
    }

    /**
     * Set the title text.
     * @param titleText Text of the title.
     */
    public final void setTitle(String titleText) {
        titleView.setText(titleText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // Consumes each touch so views beneath the overlay do not get it.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Only the close button gets the listener; clicks elsewhere on this view do not call it.
        this.closeListener = listener;
        closeButton.setOnClickListener(this.closeListener);
    }

}
