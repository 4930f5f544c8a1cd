/*
 * Settings overlay with on/off switches for English and Chinese and a volume bar for the music
 * stream. Switch images come from PlayTimeSettings and the volume from AudioManager, and
 * refreshSwitches re-reads both whenever the view becomes visible, so changes made while it was
 * hidden appear. updateSwitchVisibility chooses, per language, whether the switch or its label is
 * shown. Switch and volume changes go to listener objects built with this view; the close button
 * gets the listener given through setOnClickListener, and every touch is consumed.
 */
package com.alrelor.android.tools.view.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribevex.app.video.book.PlayTimeSettings;
import com.bribevex.video.peppa.R;

public class PlayerSettingsView extends RelativeLayout {

    private ImageButton englishSwitch;
    private TextView englishLabel;
    /**
     * Package visible, like callback and volumeSeekBar, so other classes in this package can reach
     * it.
     */
    AudioManager audioManager = null;
    private OnClickListener closeListener = null;
    SettingsCallback callback = null;

    private ImageButton closeButton = null;
    private ImageButton chineseSwitch = null;
    private TextView chineseLabel = null;
    SeekBar volumeSeekBar = null;

    /**
     * Record the last values given to updateSwitchVisibility; both start false.
     */
    private boolean englishEnabled = false;
    private boolean chineseEnabled = false;

    public PlayerSettingsView(Context context) {
        super(context);
        initViews();
    }

    public PlayerSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayerSettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_player_settings, this);

        this.audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        closeButton = (ImageButton) findViewById(R.id.imageButtonClose);
        // closeListener is still null here, so the button has no listener until setOnClickListener
        // runs.
        closeButton.setOnClickListener(closeListener);

        englishSwitch = (ImageButton) findViewById(R.id.imageButtonEnZm);
        chineseSwitch = (ImageButton) findViewById(R.id.imageButtonCnZm);
        englishLabel = (TextView) findViewById(R.id.textViewEnZm);
        chineseLabel = (TextView) findViewById(R.id.textViewCnZm);

        englishSwitch.setOnClickListener(new EnglishSwitchListener(this));
        chineseSwitch.setOnClickListener(new ChineseSwitchListener(this));

        volumeSeekBar = (SeekBar)findViewById(R.id.volumeSeekBar1);
        // The bar's range is the stream's volume steps: if the maximum is 15, progress runs from 0
        // to 15 and each step is one volume level.
        volumeSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Starts at the current level so the bar matches the device volume before the user moves
        // it.
        volumeSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    }

    final void refreshSwitches() {
        // A fresh PlayTimeSettings is created on each call, so the stored switch states are read
        // anew every time.
        PlayTimeSettings ptset = new PlayTimeSettings(getContext());
        // Each switch shows the on or off selector image matching its stored flag; the image is
        // the only sign of the state.
        if (ptset.isShowCnZm()) {
            chineseSwitch.setImageResource(R.drawable.selector_btn_setting_switcher_on);
        } else {
            chineseSwitch.setImageResource(R.drawable.selector_btn_setting_switcher_off);
        }
        if (ptset.isShowEnZm()) {
            englishSwitch.setImageResource(R.drawable.selector_btn_setting_switcher_on);
        } else {
            englishSwitch.setImageResource(R.drawable.selector_btn_setting_switcher_off);
        }
        // Re-reading the volume shows changes made elsewhere while the view was hidden.
        volumeSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    public final void setCallback(SettingsCallback listener) {
        this.callback = listener;
    }

    public final void updateSwitchVisibility(boolean hasEnZm, boolean hasCnZm) {
        this.englishEnabled = hasEnZm;
        this.chineseEnabled = hasCnZm;
        // For each language exactly one of switch and label is visible: the switch when the flag
        // is true, the label otherwise, with GONE so the hidden one takes no space.
        if (hasEnZm) {
            englishSwitch.setVisibility(View.VISIBLE);
            englishLabel.setVisibility(View.GONE);
        } else {
            englishSwitch.setVisibility(View.GONE);
            englishLabel.setVisibility(View.VISIBLE);
        }
        if (hasCnZm) {
            chineseSwitch.setVisibility(View.VISIBLE);
            chineseLabel.setVisibility(View.GONE);
        } else {
            chineseSwitch.setVisibility(View.GONE);
            chineseLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // Consumes each touch so views beneath the overlay do not receive it.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also fires when an ancestor's visibility changes, so showing a parent refreshes the
        // switches too.
        if (visibility == View.VISIBLE) {
            refreshSwitches();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Only the close button receives the listener; it replaces any set before.
        this.closeListener = listener;
        this.closeButton.setOnClickListener(this.closeListener);
    }

}
