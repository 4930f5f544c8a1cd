/*
 * Overlay that forces a pause: when shown it either runs a once-a-second countdown toward a stored
 * end time or shows the used-up play time message, while holding its own player controls.
 * setTimeLimit sets the mode and end time that the visibility handler later reads, so it must be
 * called before the view becomes visible. setSource replaces the VideoPlayer this view holds. The
 * countdown runs on a java.util.Timer thread, and every touch is consumed so none reaches views
 * behind the overlay.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribevex.app.video.book.PlayTimeSettings;
import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.VideoPlayer;

import java.util.Timer;

/**
 * View shown while playback is forcibly paused. In timed mode it runs a countdown,
 * otherwise it shows that today's play time is used up.
 */
public class PlayerEnforcePauseView extends RelativeLayout {
    public static final int PAUSE_REQUEST_CODE = 0x88f004;

    /** Countdown mode */
    public static final int MODE_TIMED = 1;
    /** Mode that only shows the play-time-used-up message */
    public static final int MODE_FULL_BLOCK = 2;

    public ImageButton closeButton = null;
    TextView expiredMessage = null;
    public Button confirmButton = null;
    public ImageButton fileListButton = null;
    public ImageButton playButton = null;
    public ImageButton forwardButton = null;
    public ImageButton backwardButton = null;
    public ImageButton playModelButton = null;
    SeekBar progressSeekBar = null;
    TextView positionView = null;
    TextView durationView = null;
    private TextView headerView = null;
    /**
     * Starts at 0, which is neither mode; the visibility handler treats 0 like MODE_FULL_BLOCK,
     * showing the message without a countdown.
     */
    private int mode = 0;
    /**
     * Milliseconds left until endTime, recomputed each time the countdown starts; it is negative
     * once the end time has passed.
     */
    long remainingMillis = 0;
    /**
     * Absolute end of the pause in milliseconds since the epoch, as System.currentTimeMillis
     * returns; only setTimeLimit changes it.
     */
    private long endTime = 0;
    /**
     * Held so a running countdown can be cancelled before a new one starts; this view keeps at
     * most one Timer.
     */
    Timer countdownTimer = null;
    private MediaSource source = null;
    VideoPlayer videoPlayer = null;

    // Position to seek video play
    int seekPosition = 0;
    // position to seek each time
    int seekStepMillis = 10000;

    /**
     * Field initialisers run before the constructor bodies, so this handler exists before
     * initViews runs.
     */
    TimerHandler tickHandler = new TimerHandler(this);

    /**
     * Distinct codes 0x1001 to 0x1005, package visible so other classes in this package can use
     * the same values.
     */
    static final int MSG_TICK = 0x1001;
    static final int MSG_COUNTDOWN_FINISHED = 0x1002;
    static final int MSG_PROGRESS = 0x1003;
    static final int MSG_SHOW_PAUSE_ICON = 0x1004;
    static final int MSG_SHOW_PLAY_ICON = 0x1005;

    public PlayerEnforcePauseView(Context context) {
        super(context);
        initViews();
    }

    public PlayerEnforcePauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayerEnforcePauseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void startCountdown() {
        confirmButton.setVisibility(View.GONE);
        expiredMessage.setVisibility(View.VISIBLE);
        // Negative when endTime is already past; an end 1000 ms ago gives -1000.
        remainingMillis = endTime - System.currentTimeMillis();
        if (this.mode == MODE_TIMED) {
            // Cancelling the old Timer first keeps two countdowns from ticking at once when this
            // runs again.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            countdownTimer = new Timer();
            // Delay 0 runs the first tick at once, then one every 1000 ms on the Timer's own
            // thread.
            countdownTimer.schedule(new PauseCountdownTask(this), 0, 1000);
        } else {
            // Any mode other than MODE_TIMED, including the initial 0, only shows this message and
            // starts no Timer.
            expiredMessage.setText("今天播放时间已耗尽,明天再来吧...");
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_player_enforce_pause, this);

        closeButton = (ImageButton) findViewById(R.id.imageButtonClose);
        headerView = (TextView) findViewById(R.id.textView1);
        expiredMessage = (TextView) findViewById(R.id.textView2);
        confirmButton = (Button) findViewById(R.id.button1);
        playButton = (ImageButton) findViewById(R.id.imageButtonPlay);
        backwardButton = (ImageButton) findViewById(R.id.imageButtonBackward);
        forwardButton = (ImageButton) findViewById(R.id.imageButtonForward);
        playModelButton = (ImageButton) findViewById(R.id.imageButtonPlayModel);
        fileListButton = (ImageButton) findViewById(R.id.imageButtonFileList);
        progressSeekBar = (SeekBar) findViewById(R.id.seekBar1);

        positionView = (TextView) findViewById(R.id.textViewPostime);
        durationView = (TextView) findViewById(R.id.textViewCnttime);

        playButton.setOnClickListener(new PlayerEnforcePauseClickListener(this));
        backwardButton.setOnClickListener(new BackwardClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        progressSeekBar.setOnSeekBarChangeListener(new SeekProgressListener(this));

    }

    /**
     * Sets the pause mode. If the stored end time has already passed, a new end time
     * timeLimit milliseconds from now is stored.
     * 
     * @param pauseMode pauseMode Pause mode
     * @param timeLimit
     *            Milliseconds from now until the new end time.
     */
    public final void setTimeLimit(int pauseMode, long timeLimit) {
        // The mode is stored on every call, even when the end time is kept.
        mode = pauseMode;
        PlayTimeSettings ptset = new PlayTimeSettings(getContext());
        endTime = ptset.getPlayEnforcePauseEndTime();
        // Only a past end time is replaced: with now at 1,000,000 and timeLimit 600,000 the end
        // becomes 1,600,000, and a later call before that moment keeps 1,600,000 and ignores its
        // own timeLimit.
        if (endTime < System.currentTimeMillis()) {
            // The assignment updates the field and the stored setting together, so both hold the
            // same end time.
            ptset.setPlayEnforcePauseEndTime(endTime = System.currentTimeMillis() + timeLimit);
        }
    }

    /**
     * Releases the current player, if any, and creates a new one for the given source.
     */
    public final void setSource(MediaSource source) {
        this.source = source;
        // Releasing the previous player before creating the new one leaves only one player held by
        // this view.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        videoPlayer = new VideoPlayer(getContext(), source);
        videoPlayer.setListener(new EnforceStateListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // Returning true consumes every touch, so taps on the overlay do not reach views beneath
        // it.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android also calls this when an ancestor changes visibility, passing that ancestor's
        // visibility, so showing a parent restarts the countdown too.
        if (visibility == View.VISIBLE) {
            // reset widgets
            confirmButton.setVisibility(View.GONE);
            // The same steps as startCountdown: each time the view appears the confirm button is
            // hidden and the message shown.
            expiredMessage.setVisibility(View.VISIBLE);

            // Uses the end time from the last setTimeLimit call; without one endTime is 0 and the
            // remainder is a large negative number.
            remainingMillis = endTime - System.currentTimeMillis();

            if (this.mode == MODE_TIMED) {
                // A countdown left running from an earlier showing is cancelled so only one ticks.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                countdownTimer = new Timer();
                countdownTimer.schedule(new PauseCountdownTask(this), 0, 1000);
            } else {
                expiredMessage.setText("今天播放时间已耗尽,明天再来吧...");
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Each button gets its own CloseClickListener built from this view and the caller's
        // listener; the view itself gets no click listener.
        closeButton.setOnClickListener(new CloseClickListener(this, listener));
        confirmButton.setOnClickListener(new CloseClickListener(this, listener));
    }

    /**
     * Called by PauseCountdownTask on the timer thread when the countdown ends, so it must not
     * touch views: it only pauses this view's own player.
     */
    static void onCountdownFinished(PlayerEnforcePauseView view) {
        // The null check covers a view whose setSource was never called.
        if (view.videoPlayer != null && view.videoPlayer.isPlaying()) {
            view.videoPlayer.pause();
        }
    }
}
