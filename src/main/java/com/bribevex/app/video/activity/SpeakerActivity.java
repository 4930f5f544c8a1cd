/*
 * Plays a set of books' media items one at a time and picks what to play from one of three
 * sources: an incoming intent, the most recently opened item, or the first loaded book. It then
 * advances through the items according to playMode. playBook picks an item from a book's media
 * list and passes it to playMedia, which replaces the single VideoPlayer. playNext walks mediaList
 * and books, using currentMediaId and currentBookId as its cursor. A sleep feature opens a popup
 * and runs a one-second Timer over sleepRemainingSeconds, and onSleepFinished switches the popup
 * to its finished state.
 */
package com.bribevex.app.video.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Book;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.player.VideoPlayer;

import java.util.List;
import java.util.Timer;

public class SpeakerActivity extends MyActivity {

    public final static String EXTRA_BOOK_ID = "BookId";
    public final static String EXTRA_MEDIA_ID = "MediaId";

    public final static int REQUEST_CODE = 8970253;

    /**
     * Message codes for the SpeakerHandler; each value is distinct.
     */
    private final static int MSG_REFRESH_LIST = 4097;
    private final static int MSG_SHOW_PROGRESS = 4098;
    private final static int MSG_HIDE_PROGRESS = 4099;
    private final static int MSG_UPDATE_POSITION = 4100;
    private final static int MSG_SHOW_PAUSED = 4101;
    private final static int MSG_SHOW_PLAYING = 4102;
    private final static int MSG_SLEEP_TICK = 4103;
    private final static int MSG_SLEEP_DONE = 4104;
    private final static int MSG_SHOW_EMPTY = 4105;
    private final static int MSG_HIDE_EMPTY = 4106;

    private Button backButton = null;
    private Button toastButton = null;

    RelativeLayout toastLayout = null;
    ProgressBar progressBar = null;

    SeekBar seekBar = null;
    TextView durationText;
    TextView positionText = null;
    public ImageButton playButton;
    public ImageButton backwardButton;
    public ImageButton forwardButton;
    public ImageButton playModeButton;
    public ImageButton sleepButton = null;

    private ExpandableListView chapterList;

    SpeakerHandler handler = new SpeakerHandler(this);

    VideoPlayer mediaPlayer = null;
    int playPosition = 0;
    /**
     * Seek step in milliseconds: 10 * 1000 = 10,000 ms, i.e. ten seconds.
     */
    int seekStepMs = 10*1000;

    /**
     * -1 marks that nothing has been chosen yet; playBook and playMedia overwrite the ids, and
     * playNext matches against them to find the current position.
     */
    long playStartTime = -1;
    long currentBookId = -1;
    long currentMediaId = -1;
    /**
     * playNext also accepts 0, which stops advancing, and any value outside 0 to 3 matches no
     * branch there, so nothing plays next.
     */
    int playMode = 1;//1:列表单循环 2:循环播放 3:单曲循环

    /**
     * Stays null until loading has run; onResume checks this to decide whether to schedule
     * SpeakerLoadTask.
     */
    List<UnlockHelper> books = null;
    List<MediaSource> mediaList = null;
    SpeakerChapterListAdapter adapter = null;

    PopupWindow sleepPopup = null;
    TextView sleepCountdownText = null;
    Timer sleepTimer = null;
    /** Seconds left on the sleep timer. */
    long sleepRemainingSeconds = 0;

    /**
     * Book and item requested by the launching intent, with 0 meaning no request; handleIntent
     * sets them, seekToPendingPosition reads the media id and clearPendingPlay zeroes both.
     */
    long pendingBookId = 0, pendingMediaId = 0;

    private void initViews() {
        backButton = (Button)findViewById(R.id.buttonBack);
        toastButton = (Button)findViewById(R.id.buttonToast);
        toastLayout = (RelativeLayout)findViewById(R.id.relativeLayoutToast);
        chapterList = (ExpandableListView)findViewById(R.id.listView1);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        seekBar = (SeekBar)findViewById(R.id.seekBar1);
        durationText = (TextView)findViewById(R.id.textViewPostime);
        positionText = (TextView)findViewById(R.id.textViewCnttime);
        playButton = (ImageButton)findViewById(R.id.imageButtonPlay);
        backwardButton = (ImageButton)findViewById(R.id.imageButtonBackward);
        forwardButton = (ImageButton)findViewById(R.id.imageButtonForward);
        playModeButton = (ImageButton)findViewById(R.id.imageButtonPlayModel);
        sleepButton = (ImageButton)findViewById(R.id.imageButtonSleep);
    }

    /**
     * Opens the full-screen sleep popup and (re)starts a countdown of countdown seconds, ticking
     * once per second.
     */
    void showSleepPopup(long countdown) {

        // Only one sleep popup is kept, so a showing one is dismissed before the field is
        // replaced.
        if(sleepPopup != null && sleepPopup.isShowing()) sleepPopup.dismiss();

        // Ensures playback runs when the countdown begins: with no player the last played item is
        // reloaded, otherwise a paused player is resumed.
        if(mediaPlayer==null) resumeLastPlayed();
        else if(!mediaPlayer.isPlaying()) mediaPlayer.start();

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.popup_sleeping, null);
        // The popup spans the screen width and height and is focusable (last argument true), so
        // key events reach the SpeakerKeyListener on its layout.
        sleepPopup = new PopupWindow(view, androidUtil.getScreenWidth(), androidUtil.getScreenHeight(), true);

        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        sleepCountdownText = (TextView) view.findViewById(R.id.textView1);
        Button button = (Button) view.findViewById(R.id.button1);

        layout.setOnKeyListener(new SpeakerKeyListener(this));
        button.setOnClickListener(new SpeakerStopClickListener(this));

        sleepRemainingSeconds = countdown;

        // Cancel any running countdown so two timers never tick against the same sleepRemainingSeconds.
        if(sleepTimer!=null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }

        sleepTimer = new Timer();
        // Delay 0 and period 1000 ms: the first tick runs at once, then once per second on the
        // Timer's own background thread.
        sleepTimer.schedule(new SpeakerCountdownTask(this), 0, 1000);

        sleepPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Clears the sleep timer after it was cancelled.
     */
    void resetSleepTimer() {
        sleepTimer = null;
        sleepRemainingSeconds = 0;
    }

    /**
     * Seeks to the pending item's stored position (media.last_open_pos), if it has one.
     */
    void seekToPendingPosition() {
        // Must run before clearPendingPlay zeroes pendingMediaId. A stored position of 0 or less
        // means no seek, so playback stays at the start. The long position is narrowed to int for
        // seekTo.
        Resource media = new MediaDao(this).findById(pendingMediaId);
        if(mediaPlayer != null && media != null && media.getLastOpenPos() > 0) {
            mediaPlayer.seekTo((int)media.getLastOpenPos());
        }
    }

    void clearPendingPlay() {
        pendingBookId = 0;
        pendingMediaId = 0;
    }

    /**
     * Records a request only when the intent carries a positive media id; otherwise the pending
     * ids keep their earlier values. For example, media id 15 with book id 3 sets pendingBookId 3
     * and pendingMediaId 15, while media id 0 changes nothing.
     */
    private void handleIntent(Intent intent) {
        long mid = 0;
        if(intent != null) {
            mid = intent.getLongExtra(EXTRA_MEDIA_ID, 0);
            if(mid>0) {
                pendingBookId = intent.getLongExtra(EXTRA_BOOK_ID, 0);
                pendingMediaId = intent.getLongExtra(EXTRA_MEDIA_ID, 0);
            }
        }
    }

    /**
     * Sets the current book and its list, then picks one item. A positive mediaId that is found in
     * the list wins; otherwise playFirst selects index 0, and false selects the book's start
     * media. For example, mediaId 42 missing from the list with playFirst false plays
     * getStartMedia(), and mediaId 0 skips the search.
     */
    final void playBook(UnlockHelper unlockHelper, long mediaId, boolean playFirst) {
        if(unlockHelper!=null) {
            currentBookId = unlockHelper.getBookId();
            mediaList = unlockHelper.getMediaList();

            int i;
            if(mediaId>0) {
                for(i=0;mediaList!=null && i<mediaList.size();i++) {
                    if(mediaList.get(i).getId()==mediaId) {
                        this.playMedia(mediaList.get(i));
                        return;
                    }
                }
            }

            if(playFirst) {
                i = 0;
                this.playMedia(mediaList.get(i));
            } else {
                this.playMedia(unlockHelper.getStartMedia());
            }
        }
    }

    /**
     * A null media is ignored. currentMediaId is set first so that playNext can locate this item
     * in mediaList. The old player is released before a new one is made, so at most one
     * VideoPlayer is held.
     */
    private void playMedia(MediaSource media) {
        if(media!=null) {
            progressBar.setVisibility(View.VISIBLE);
            currentMediaId = media.getId();

            if(mediaPlayer!=null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new VideoPlayer(this, media);
            mediaPlayer.setListener(new SpeakerPlayerListener(this, media));
            mediaPlayer.start();
        }
    }

    /**
     * Offers three preset durations and a cancel button; SpeakerTimerSelectListener receives the
     * index of the chosen item.
     */
    void showSleepDialog() {
        new AlertDialog.Builder(this)
                .setTitle("自动关闭")
                .setItems(new String[]{"10分钟后", "30分钟后", "1个小时后"}, new SpeakerTimerSelectListener(this))
                .setNegativeButton("取消", new NoOpDialogListener(this))
                .create()
                .show();
    }

    /**
     * Stops the countdown. Only if the popup is still showing does it switch to the finished
     * state: the countdown text is cleared, the stop button hidden, the image shown, and a tap on
     * the layout goes to SpeakerDismissClickListener. If the popup is already closed, only the
     * timer stops.
     */
    void onSleepFinished() {
        if(sleepTimer!=null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        if(sleepPopup != null && sleepPopup.isShowing()) {
            sleepCountdownText.setText("");

            View view = sleepPopup.getContentView();
            RelativeLayout rLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout1);
            TextView textView = (TextView)view.findViewById(R.id.textView2);
            Button button = (Button)view.findViewById(R.id.button1);
            ImageView imageView = (ImageView)view.findViewById(R.id.imageView1);
            button.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            textView.setText("音乐已经停止,该睡觉了...");

            rLayout.setOnClickListener(new SpeakerDismissClickListener(this));
        }
    }

    /**
     * First tries the latest record from findLatestTest and its book. Passing playFirst false
     * means a missing item falls back to the book's start media. Without a record or its book, the
     * first loaded book plays from its first item, and with no loaded books nothing happens.
     */
    final void resumeLastPlayed() {
        MediaDao mediaDao = new MediaDao(this);
        Resource resource = mediaDao.findLatestTest();
        if(resource!=null) {
            BookDao bookDao = new BookDao(this);
            Book book = bookDao.queryBookById(resource.getBookId());
            if(book!=null) {
                this.playBook(book.createTask(this), resource.getResourceId(), false);
                return;
            }
        }

        if(books!=null && books.size()>0) {
            UnlockHelper unlockHelper = books.get(0);
            this.playBook(unlockHelper, 0, true);
        }

    }

    /**
     * Chooses the item that follows currentMediaId according to playMode. Mode 1 wraps within the
     * list: in a three-item list, index 2 is followed by index 0. Mode 2 plays the next item;
     * after the last item it plays the first item of the next book, wrapping from the last book to
     * books.get(0). Mode 3 restarts the current player. Mode 0, or a current item or book that is
     * not found, plays nothing.
     */
    void playNext() {
        if(playMode==0) {
            return;
        } else if(playMode==1) {
            for(int i=0;mediaList!=null && i<mediaList.size();i++) {
                MediaSource media = mediaList.get(i);
                if(media.getId()==currentMediaId) {
                    if(i+1<mediaList.size()) {
                        this.playMedia(mediaList.get(i+1));
                    } else {
                        this.playMedia(mediaList.get(0));
                    }
                    return;
                }
            }
            return;
        } else if(playMode==2) {
            for(int i=0;mediaList!=null && i<mediaList.size();i++) {
                MediaSource media = mediaList.get(i);
                if(media.getId()==currentMediaId) {
                    if(i+1<mediaList.size()) {
                        this.playMedia(mediaList.get(i+1));
                    } else {
                        for(i=0;books!=null && i<books.size();i++) {
                            UnlockHelper book = books.get(i);
                            if(book.getBookId()==currentBookId) {
                                if(i+1<books.size()) {
                                    this.playBook(books.get(i+1), 0, true);
                                } else {
                                    this.playBook(books.get(0), 0, true);
                                }
                                return;
                            }
                        }
                    }
                    return;
                }
            }
            return;
        } else if(playMode==3) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker);

        backButton = (Button)findViewById(R.id.buttonBack);
        toastButton = (Button)findViewById(R.id.buttonToast);
        toastLayout = (RelativeLayout)findViewById(R.id.relativeLayoutToast);
        chapterList = (ExpandableListView)findViewById(R.id.listView1);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        seekBar = (SeekBar)findViewById(R.id.seekBar1);
        durationText = (TextView)findViewById(R.id.textViewPostime);
        positionText = (TextView)findViewById(R.id.textViewCnttime);
        playButton = (ImageButton)findViewById(R.id.imageButtonPlay);
        backwardButton = (ImageButton)findViewById(R.id.imageButtonBackward);
        forwardButton = (ImageButton)findViewById(R.id.imageButtonForward);
        playModeButton = (ImageButton)findViewById(R.id.imageButtonPlayModel);
        sleepButton = (ImageButton)findViewById(R.id.imageButtonSleep);

        backButton.setOnClickListener(new SpeakerMainClickListener(this));
        toastButton.setOnClickListener(new SpeakerBackClickListener(this));
        playButton.setOnClickListener(new SpeakerPlayPauseClickListener(this));
        backwardButton.setOnClickListener(new SpeakerRewindClickListener(this));
        forwardButton.setOnClickListener(new SpeakerForwardClickListener(this));
        sleepButton.setOnClickListener(new SpeakerSleepClickListener(this));
        playModeButton.setOnClickListener(new SpeakerLoopModeClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SpeakerSeekBarListener(this));

        adapter = new SpeakerChapterListAdapter(this);
        // Cache color hint 0 is transparent, so the list background is not painted over while
        // scrolling.
        chapterList.setCacheColorHint(0);
        chapterList.setAdapter(adapter);
        // Places the group indicator in the rightmost 80 pixels of the screen width.
        chapterList.setIndicatorBounds(androidUtil.getScreenWidth()-80,androidUtil.getScreenWidth());

        chapterList.setOnChildClickListener(new SpeakerChapterClickListener(this));

        // Only records the pending request from the launch intent; nothing is played here.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, stops the countdown thread and closes a showing popup, so none of
        // them outlives the activity.
        if(mediaPlayer!=null) mediaPlayer.release();
        if(sleepTimer!=null) sleepTimer.cancel();
        if(sleepPopup != null && sleepPopup.isShowing()) sleepPopup.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back releases the player before the default handling runs; the key is never
                // consumed here, because the superclass result is always returned.
                if(mediaPlayer!=null) mediaPlayer.release();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent overwrites the pending ids only when this new intent has a positive media
        // id.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading is posted through handler 200 ms later only while books is null, so each resume
        // schedules it again until the list is set.
        if(books==null) {
            handler.postDelayed(new SpeakerLoadTask(this), 200);
        }
    }

}
