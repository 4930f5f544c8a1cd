/*
 * A RelativeLayout that serves as a full-screen video player. It inflates its own layout, finds
 * each control and hands this instance to a separate listener or callback object for every button,
 * the seek bar, the subtitle word taps and the surface. playMedia looks up a resource by id, wraps
 * it as playItem and, when allowed, builds a VideoPlayer bound to the surface holder. Overlays
 * such as settings, lock, video select, test, enforce pause and the message dialog are looked up
 * on first use and then reused. showSettings and showVideoTest read playItem, so a successful
 * playMedia must come first. The screen receiver's registration follows the window's visibility.
 */
package com.alrelor.android.tools.view.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribevex.app.video.book.BookResourceLoader;
import com.bribevex.app.video.book.PlayTimeSettings;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.book2.WordHistoryDao;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;
import com.alrelor.android.app.dict.bean.WordBean;
import com.alrelor.android.app.dict.jni.DictJni;
import com.alrelor.android.tools.player.DownloadInfo;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.VideoPlayer;
import com.alrelor.android.tools.util.ToolUtils;
import com.alrelor.android.tools.view.test.VideoTestView;

public class PlayerVideo extends RelativeLayout {
    public static final String PLAYER_RESUME_ACTION = "JHSJ_PLAYER_ONRESUME";
    /**
     * BROADCAST_ACTION is one of the three actions the screen receiver is registered for, next to
     * screen on and screen off.
     */
    public static final String BROADCAST_ACTION = "JHSJ_APP_BORADCAST";
    public static final String BOOK_ID_KEY = "book_id";
    public static final String MEDIA_FILE_TYPE_KEY = "media_file_type";
    public static final String MEDIA_FILE_PATH_KEY = "media_file_path";
    public static final String MEDIA_ID_KEY = "media_id";

    /**
     * Message codes handled by PlayerVideoHandler. They are hexadecimal, so MSG_HIDE_TEXT is
     * 0x1010 = 4112, not the next number after 0x1009 = 4105; they only need to differ from one
     * another.
     */
    static final int MSG_UPDATE_PROGRESS = 0x1001;
    static final int MSG_SHOW_PLAY_ICON = 0x1002;
    static final int MSG_SHOW_PAUSE_ICON = 0x1003;
    static final int MSG_HIDE_DICT = 0x1004;
    static final int MSG_TOGGLE_BARS = 0x1005;
    static final int MSG_WINDOW_VISIBLE = 0x1006;
    static final int MSG_HIDE_BARS = 0x1007;
    static final int MSG_REFRESH_SETTINGS = 0x1008;
    static final int MSG_SHOW_TEXT = 0x1009;
    static final int MSG_HIDE_TEXT = 0x1010;
    static final int MSG_SHOW_VIDEO_SELECT = 0x1011;

    /**
     * showCnZm, showEnZm and lockEnabled are reloaded from PlayTimeSettings each time
     * refreshSettings runs.
     */
    boolean showCnZm = false;
    boolean showEnZm = false;
    boolean dictFixed = false;
    /**
     * Starts false, so initViews always picks the unlocked icon; showVideoSelect passes the
     * current value to the select view.
     */
    boolean locked = false;
    boolean lockEnabled = true;
    int lockStep = 0;
    String newPattern = "";

    SurfaceView surfaceView = null;
    RelativeLayout topBar = null;
    RelativeLayout loadingView = null;
    RelativeLayout dictBarLayout = null;
    LinearLayout bottomBar = null;
    TextView timeText = null;
    TextView levelText = null;
    TextView infoText = null;
    private TextView titleText = null;
    ZmTextView zmEnText = null;
    TextView wordText = null;
    TextView phoneticText = null;
    TextView desText = null;
    TextView postTimeText = null;
    TextView contentTimeText = null;
    TextView messageText = null;
    private ImageButton backButton = null;
    ImageButton lockButton = null;
    private ImageButton moreButton = null;
    ImageButton playButton = null;
    private ImageButton backwardButton = null;
    private ImageButton forwardButton = null;
    private ImageButton settingButton = null;
    ImageButton dictFixedButton = null;
    private ImageButton dictCloseButton = null;
    SeekBar progressSeekBar = null;
    ZmTextView zmCnText = null;
    private ImageButton loadingCloseButton = null;
    ProgressBar pauseProgressBar = null;

    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    /**
     * Null until playMedia finds a resource, and set back to null when the lookup fails or the id
     * is not positive.
     */
    MediaSource playItem = null;
    /**
     * Field initializers run before the constructor body, so the handler and the tasks below
     * already exist when initViews wires the listeners.
     */
    PlayerVideoHandler handler = new PlayerVideoHandler(this);
    int playPosition = 0;
    /**
     * 10 * 1000 = 10000 milliseconds, that is ten seconds.
     */
    int seekStepMs = 10 * 1000;
    /**
     * Filled in by showEnforcePause; the value -1 selects the full-block mode there.
     */
    long remainingPlayTime = 0;
    long sessionStartTime = 0;
    VideoPlayer playerController = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * These tasks are posted to handler with delays: hideDictTask after 6 s from showDictWord and
     * screenOffTask after 20 s from scheduleScreenOff.
     */
    PlayerVideoHideDictTask hideDictTask = new PlayerVideoHideDictTask(this);
    PlayerVideoHideMessageTask hideTextTask = new PlayerVideoHideMessageTask(this);
    PlayerVideoWakeLockReleaseTask screenOffTask = new PlayerVideoWakeLockReleaseTask(this);
    PlayerLockView lockView = null;
    PlayerSettingsView settingsView = null;
    PlayerVideoSelectView videoSelectView = null;
    VideoTestView testView = null;
    PlayerEnforcePauseView enforcePauseView = null;
    MessageDialogView messageDialog = null;
    /**
     * The DictJni instance is fetched once, when the view is constructed.
     */
    DictJni dictJni = DictJni.getInstance();
    PlayerVideoEventListener playerListener = null;

    /**
     * Every constructor form calls initViews, so the layout is inflated however the view is
     * created.
     */
    public PlayerVideo(Context context) {
        super(context);
        initViews();
    }

    public PlayerVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayerVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    /**
     * 弹出消息对话框
     *
     * @param title 标题
     * @param msg   消息
     */
    private void showMessageDialog(String title, String msg) {
        // The dialog and its close listener are set up only on the first call; later calls reuse
        // them and just replace the text.
        if (messageDialog == null) {
            messageDialog = (MessageDialogView) findViewById(R.id.messageDialogView);
            messageDialog.setOnClickListener(new PlayerVideoDialogCloseListener(this));
        }

        messageDialog.setTitleAndMessage(title, msg);
        showView(messageDialog);
    }

    /**
     * 注册广播接收
     */
    private void registerScreenReceiver() {
        // Setting the flag lets onWindowVisibilityChanged unregister this receiver later.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        getContext().registerReceiver(screenReceiver, filter);
        screenReceiverRegistered = true;
    }

    /**
     * 显示当前时间点的中文/英文字幕
     *
     * @param time     当前时间
     * @param zm       字幕TextView
     * @param subtitle 字幕对象
     */
    static void showSubtitleAt(int time, ZmTextView zm, DownloadInfo[] subtitle) {
        // Only a non-empty array does anything; for null or empty input the view's visibility and
        // text stay as they are. The code reads each entry's totalLength as its start time,
        // downloaded as its end time and url as its text. Entries must be sorted by start time and
        // must not overlap for the search below to work.
        if (subtitle != null && subtitle.length > 0) {
            if (zm.getVisibility() == View.GONE) {
                zm.setVisibility(View.VISIBLE);
            }

            //先检测上次显示的位置
            if (zm.getTag() != null) {
                int ix = (Integer) zm.getTag();
                if (ix >= 0 && ix < subtitle.length) {
                    if (time >= subtitle[ix].totalLength && time <= subtitle[ix].downloaded) {
                        //上次显示的字幕仍覆盖当前时间点
                        return;
                    } else {
                        //清除已经显示的字幕
                        zm.setSegmentedText("");
                        zm.setTag(-1);
                    }
                }
            }

            // Binary search over the cues. With cues 0–2000, 2500–4000 and 4500–6000 and time
            // 3000, the first mid is 1, which covers 3000, so its text is shown and the tag
            // becomes 1. At time 4200, mid 1 ends at 4000, so start becomes 2; mid 2 starts at
            // 4500, so end becomes 1 and the loop ends. Nothing is shown in that gap.
            int start = 0;
            int end = subtitle.length - 1;

            while (start <= end) {
                int mid = (start + end) / 2;

                if (time >= subtitle[mid].totalLength && time <= subtitle[mid].downloaded) {
                    zm.setSegmentedText(subtitle[mid].url);
                    zm.setTag(mid);
                    return;
                }
                // At most one of these two tests is true, because the range test above has already
                // failed.
                if (time < subtitle[mid].totalLength) {
                    end = mid - 1;
                }
                if (time > subtitle[mid].downloaded) {
                    start = mid + 1;
                }
            }
        }
    }

    /**
     * 以动画显示对象
     *
     * @param view 要显示的对象
     */
    void showView(View view) {
        // Only a GONE view is made visible and animated; a view that is INVISIBLE or already
        // VISIBLE is left untouched.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_in);
            view.setAnimation(anim);
        }
    }

    /**
     * 查单词
     *
     * @param word 单词
     */
    void showDictWord(String word) {
        // Null or blank words are ignored. Otherwise the dictionary bar is shown and filled from
        // DictJni when a dictionary is present.
        if (word != null && word.trim().length() > 0) {
            if (dictBarLayout.getVisibility() == View.GONE) {
                dictBarLayout.setVisibility(View.VISIBLE);
            }

            // Removing the pending task first means repeated lookups restart the 6-second hide
            // timer. A pinned bar has no timer at all.
            if (dictFixed) {
                handler.removeCallbacks(hideDictTask);
            } else {
                handler.removeCallbacks(hideDictTask);
                handler.postDelayed(hideDictTask, 6 * 1000);
            }

            String str = "取词翻译:" + word;
            if (dictJni.existYYDict()) {
                long itemNo = dictJni.FindWord(word);
                str = "itemNo:" + itemNo;
                // Only an item number above -1 and below 4294967295 is looked up. Any other value
                // goes to the not-found text. A null WordBean leaves the bar's earlier contents in
                // place.
                if (itemNo > -1 && itemNo < 4294967295L) {
                    WordBean wordBean = dictJni.GetWordByItemNo(itemNo); // 获取单词
                    if (wordBean != null) {
                        str = "wordBean:" + wordBean;
                        str = "单词:" + wordBean.word;
                        wordText.setText(wordBean.word);
                        if (wordBean.des != null) {
                            // Each run of two spaces becomes a line break, so "n. cat  v. to
                            // vomit" shows as two lines. Four spaces give two breaks.
                            str = "解释:" + wordBean.des.replaceAll("[ ]{2}", "\n");
                            desText.setText(wordBean.des.replaceAll("[ ]{2}", "\n"));
                        }

                        if (wordBean.pho != null && wordBean.pho.length() > 0) {
                            str = "音标:" + wordBean.pho;
                            phoneticText.setText("[" + wordBean.pho + "]");
                        } else {
                            phoneticText.setText("");
                        }

                        dictJni.GetSoundByWord(wordBean.word);

                        //记录查词历史
                        WordHistoryDao wordHistoryDao = new WordHistoryDao(getContext());
                        wordHistoryDao.recordWord(wordBean.word, wordBean.pho, wordBean.des);
                    }
                } else {
                    wordText.setText(word);
                    desText.setText("该单词找不到相应的解释!");
                    phoneticText.setText("");
                }
            } else {
                wordText.setText(word);
                desText.setText("缺少字典文件!查词失败!");
                phoneticText.setText("");
                // The missing-dictionary notice also goes out as a text message through the
                // handler.
                showTextMessage("缺少字典文件!");
            }
        }
    }

    /**
     * 初始化并获取相关控件
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this view. That must
        // happen before any findViewById below.
        inflater.inflate(R.layout.view_player_video, this);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        topBar = (RelativeLayout) findViewById(R.id.topBarView);
        dictBarLayout = (RelativeLayout) findViewById(R.id.dictBarView);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBarView);
        timeText = (TextView) findViewById(R.id.textViewTime);
        levelText = (TextView) findViewById(R.id.textViewLevel);
        infoText = (TextView) findViewById(R.id.textViewInfo);
        titleText = (TextView) findViewById(R.id.textViewTitle);
        zmEnText = (ZmTextView) findViewById(R.id.zmTextViewZmEn);
        zmCnText = (ZmTextView) findViewById(R.id.zmTextViewZmCn);
        wordText = (TextView) findViewById(R.id.textViewWord);
        phoneticText = (TextView) findViewById(R.id.textViewPho);
        desText = (TextView) findViewById(R.id.textViewDes);
        postTimeText = (TextView) findViewById(R.id.textViewPostime);
        contentTimeText = (TextView) findViewById(R.id.textViewCnttime);
        messageText = (TextView) findViewById(R.id.textMessage);
        backButton = (ImageButton) findViewById(R.id.imageButtonBack);
        lockButton = (ImageButton) findViewById(R.id.imageButtonLock);
        moreButton = (ImageButton) findViewById(R.id.imageButtonMore);
        playButton = (ImageButton) findViewById(R.id.imageButtonPlay);
        backwardButton = (ImageButton) findViewById(R.id.imageButtonBackward);
        forwardButton = (ImageButton) findViewById(R.id.imageButtonForward);
        settingButton = (ImageButton) findViewById(R.id.imageButtonSetting);
        dictCloseButton = (ImageButton) findViewById(R.id.imageButtonDictClose);
        dictFixedButton = (ImageButton) findViewById(R.id.imageButtonDictFixed);
        loadingCloseButton = (ImageButton) findViewById(R.id.imageButtonLoadingClose);
        progressSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        pauseProgressBar = (ProgressBar) findViewById(R.id.progressBarPause);

        // Fake bold makes the title bold through its Paint, without needing a bold typeface.
        titleText.getPaint().setFakeBoldText(true);   //加粗
        if (locked) {
            lockButton.setImageResource(R.drawable.selector_player_btn_locked);
        } else {
            lockButton.setImageResource(R.drawable.selector_player_btn_ulock);
        }
        // The clock text is set once here, as hours and minutes at the time the view is created.
        timeText.setText("时间:" + ToolUtils.formatNow("HH:mm"));
        levelText.setText("");

        backButton.setOnClickListener(new PlayerVideoBackListener(this));
        lockButton.setOnClickListener(new PlayerVideoLockToggleListener(this));
        moreButton.setOnClickListener(new PlayerVideoMoreListener(this));
        playButton.setOnClickListener(new PlayerVideoPlayPauseListener(this));
        backwardButton.setOnClickListener(new PlayerVideoRewindListener(this));
        forwardButton.setOnClickListener(new PlayerVideoForwardListener(this));
        settingButton.setOnClickListener(new PlayerVideoSettingListener(this));
        dictFixedButton.setOnClickListener(new PlayerVideoDictToggleListener(this));
        dictCloseButton.setOnClickListener(new PlayerVideoDictCloseListener(this));
        loadingCloseButton.setOnClickListener(new PlayerVideoLoadingCloseListener(this));
        progressSeekBar.setOnSeekBarChangeListener(new PlayerVideoSeekListener(this));
        zmEnText.setWordClickListener(new PlayerVideoWordClickListener(this));
        surfaceView.setOnClickListener(new PlayerVideoSurfaceClickListener(this));

        // surfaceHolder is kept because initPlayerController binds each new player to it, so
        // initViews must run before any playback.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new PlayerVideoSurfaceCallback(this));
    }

    /**
     * 隐藏对象
     *
     * @param view 要隐藏的对象
     */
    static void hideView(View view) {
        // Only a VISIBLE view is hidden, with no animation; an INVISIBLE view stays as it is.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新设置
     */
    final void refreshSettings() {
        // Hiding both subtitle views here is undone by showSubtitleAt, which makes a view visible
        // again once it gets a non-empty cue array.
        PlayTimeSettings playTimeSettings = new PlayTimeSettings(getContext());
        showCnZm = playTimeSettings.isShowCnZm();
        showEnZm = playTimeSettings.isShowEnZm();
        lockEnabled = playTimeSettings.isOpenVideoLock();

        String str = "刷新系统参数>> showCnZM:" + showCnZm + " showEnZM:" + showEnZm;
        str = "刷新系统参数>> 持续播放:" + ToolUtils.formatHourDuration(playTimeSettings.getPlayContinuedMaxTime()) +
                " 强制暂停:" + ToolUtils.formatHourDuration(playTimeSettings.getPlayEnforcePauseMaxTime());

        zmCnText.setVisibility(View.GONE);
        zmEnText.setVisibility(View.GONE);
    }

    /**
     * 提示解锁对话框
     */
    final void showUnlockDialog() {
        // The unlock reasons are built line by line. The test reason appears only when video tests
        // are on.
        PlayTimeSettings playTimeSettings = new PlayTimeSettings(getContext());

        StringBuilder sb = new StringBuilder();
        sb.append("原因:\n");

        if (playTimeSettings.isOpenVideoTest()) {
            sb.append("    .需要完成前面所有视频的测试题方能解锁！\n");
        }

        // Any config other than 5 adds the DAY_LIMIT_OPTIONS entry at that index, so the stored
        // config must be a valid index into that array.
        if (playTimeSettings.getVideoOpenConfig() != 5) {
            sb.append("    .家长设置").append(PlayTimeSettings.DAY_LIMIT_OPTIONS[playTimeSettings.getVideoOpenConfig()]).append("新视频！\n");
        }

        sb.append("\n可在“设置”界面中进行解锁规则设置！\n");

        showMessageDialog("文件未解锁", sb.toString());
    }

    /**
     * 重新创建播放器并绑定显示
     */
    private void initPlayerController() {
        // The previous player is released before a new one is made, so only one player is bound to
        // the surface at a time.
        if (playerController != null) {
            playerController.release();
            playerController = null;
        }

        playerController = new VideoPlayer(getContext(), playItem);
        playerController.setDisplay(surfaceHolder);
        playerController.setListener(new PlayerVideoPlaybackListener(this));
    }

    /**
     * 显示设置界面
     */
    void showSettings() {
        // Looked up and given its listener and callback only on the first call. The click listener
        // on the overlay itself absorbs taps.
        if (settingsView == null) {
            settingsView = (PlayerSettingsView) findViewById(R.id.playerSettingsView);
            settingsView.setOnClickListener(new PlayerSettingsClickListener(this)); //置空点击屏蔽
            settingsView.setCallback(new PlayerSettingsCallback(this));
        }

        // The subtitle switches reflect whether the current item has English and Chinese
        // subtitles. playItem must not be null here.
        settingsView.updateSwitchVisibility(playItem.getEnSubtitles() != null, playItem.getCnSubtitles() != null);
        showView(settingsView);
    }

    /**
     * 显示解锁密码界面
     */
    void showLockView() {
        // The lock overlay and its listeners are created once. Each call resets the title before
        // the overlay is shown.
        if (lockView == null) {
            lockView = (PlayerLockView) findViewById(R.id.playerLockView);
            lockView.setPatternListener(new PlayerLockCallback(this));
            lockView.setOnClickListener(new PlayerVideoLockCloseListener(this)); //屏蔽
        }

        lockView.setTitle("请输入解锁密码!");
        showView(lockView);
    }

    /**
     * 显示视频选择界面
     */
    final void showVideoSelect() {
        if (videoSelectView == null) {
            videoSelectView = (PlayerVideoSelectView) findViewById(R.id.playerVideoSelectView);
            videoSelectView.setCallback(new PlayerVideoCallback(this));
            videoSelectView.setOnClickListener(new PlayerVideoLockListener(this));
        }

        // The select view gets the current lock state and item on every call, so it reflects
        // changes made since the last time it was shown.
        videoSelectView.setLocked(locked);
        videoSelectView.setCurrentItem(playItem);
        showView(videoSelectView);
    }

    /**
     * 显示测试界面
     */
    void showVideoTest() {
        if (testView == null) {
            testView = (VideoTestView) findViewById(R.id.videoTestView);
            testView.setOnClickListener(new PlayerVideoTestCloseListener(this));
        }

        // The test paper is loaded by the current item's media id, so playItem must be set.
        testView.loadPaper(playItem.getMediaId());
        showView(testView);
    }

    /**
     * 显示强制暂停界面
     */
    void showEnforcePause() {
        // Playback is paused before the overlay appears, when a player exists.
        if (playerController != null) {
            playerController.pause();
        }

        PlayTimeSettings settings = new PlayTimeSettings(getContext());
        remainingPlayTime = settings.getRemainingPlayTime();
        String str = "强行停止原因:" + remainingPlayTime;

        if (enforcePauseView == null) {
            enforcePauseView = (PlayerEnforcePauseView) findViewById(R.id.playerEnforcePauseView);
            enforcePauseView.setOnClickListener(new PlayerVideoEnforcePauseListener(this));
        }

        // A remaining time of -1 selects MODE_FULL_BLOCK, and any other value selects MODE_TIMED.
        enforcePauseView.setTimeLimit(remainingPlayTime == -1
                ? PlayerEnforcePauseView.MODE_FULL_BLOCK : PlayerEnforcePauseView.MODE_TIMED,
                settings.getPlayEnforcePauseMaxTime());
        enforcePauseView.setSource(playItem);
        showView(enforcePauseView);
    }

    /**
     * 屏幕常亮
     */
    void acquireWakeLock() {
        // Cancelling the pending task first keeps a screen-off task queued by scheduleScreenOff
        // from running after the lock is taken again.
        handler.removeCallbacks(screenOffTask);

        // Wake locks are reference counted by default, so the isHeld check keeps repeated calls
        // from stacking acquires that would each need a release.
        if (wakeLock != null) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else {
            powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // A SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness; "BackLight" is
                // the lock's tag.
                wakeLock = powerManager.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "BackLight");
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }
        }
    }

    /**
     * 计划关闭屏幕显示
     */
    void scheduleScreenOff() {
        // Removing before posting restarts the 20-second (20 * 1000 ms) countdown on every call
        // instead of queuing several tasks.
        handler.removeCallbacks(screenOffTask);
        handler.postDelayed(screenOffTask, 20 * 1000);
    }

    /**
     * 停止播放
     */
    public final void stopPlayback() {
        // The player is released but the field keeps its reference; a later playMedia builds a new
        // player through initPlayerController.
        if (playerController != null) {
            playerController.release();
        }
    }

    /**
     * 设置播放事件监听接口
     *
     * @param listener 播放事件监听
     */
    public final void setPlayerListener(PlayerVideoEventListener listener) {
        this.playerListener = listener;
    }

    /**
     * 通过Handler显示提示消息
     *
     * @param msg 消息
     */
    public final void showTextMessage(String msg) {
        // Null or empty text is dropped. Other text goes to the handler as MSG_SHOW_TEXT, under
        // the bundle key "BUNDLE_MSG_TEXT_KEY".
        if (msg != null && msg.length() > 0) {
            Message toast = new Message();
            toast.what = MSG_SHOW_TEXT;
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_MSG_TEXT_KEY", msg);
            toast.setData(bundle);
            handler.sendMessage(toast);
        }
    }

    /**
     * 播放指定ID的媒体
     *
     * @param path  文件路径
     * @param id    ID
     * @param type  媒体类型
     * @param force 是否立即开始播放
     */
    public final void playMedia(String path, long id, int type, boolean force) {
        String str = "准备播放：" + path;
        str = "媒体文件ID：" + id;
        str = "文件类型：" + type;

        // Any current player is released before the new item is loaded.
        if (playerController != null) {
            playerController.release();
        }

        // Settings are reloaded first, which also hides both subtitle views until cues arrive.
        refreshSettings();

        // Only a positive id is looked up. Zero or a negative id gives the parameter error
        // message.
        if (id > 0) {
            MediaDao mediaDao = new MediaDao(getContext());
            Resource item = mediaDao.findById(id);

            if (item != null) {
                playItem = new BookResourceLoader(getContext(), item, true);
                // The select view is shown even when force is false. It is hidden again only when
                // playback actually starts.
                showVideoSelect();

                if (force) {
                    PlayTimeSettings settings = new PlayTimeSettings(getContext());

                    // Playback starts when the open config is 5 or the item already has an
                    // effective time. On the first play the time is stamped in seconds, so
                    // 123456789 ms becomes 123456. Any other case shows the unlock dialog instead.
                    if (settings.getVideoOpenConfig() == 5 || item.getEffectiveTime() != 0) {
                        if (item.getEffectiveTime() == 0) {
                            item.setEffectiveTime(System.currentTimeMillis() / 1000);
                            mediaDao.updateMedia(item);
                        }

                        hideView(videoSelectView);    //隐藏选择
                        loadingView.setVisibility(VISIBLE);   //显示加载
                        initPlayerController();          //初始化
                        titleText.setText(playItem.getFileName());    //名字

                        // The loading task runs after 1 s and the timeout task after 10 s. Both
                        // use a fresh Handler rather than the handler field, so
                        // handler.removeCallbacks does not cancel them.
                        new Handler().postDelayed(new PlayerVideoLoadingTask(this), 1000);
                        new Handler().postDelayed(new PlayerVideoTimeoutTask(this), 10000);
                    } else {
                        showUnlockDialog();
                    }
                }
            } else {
                // A missing resource clears playItem, so the later overlay methods must not be
                // called until a lookup succeeds.
                playItem = null;
                showTextMessage("获取文件信息失败,无法观看!");
            }
        } else {
            playItem = null;
            showTextMessage("参数错误!");
        }
    }

    /**
     * 可见性发生改变
     *
     * @param visibility 可见性
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Must mirror the unregister call in the else branch. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so only a registered one is unregistered
        // (INVISIBLE then GONE, or a first report that is not VISIBLE). The filter matches the one
        // in registerScreenReceiver.
        if (visibility == VISIBLE) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            getContext().registerReceiver(screenReceiver, filter);
            screenReceiverRegistered = true;

            // MSG_WINDOW_VISIBLE is sent on every VISIBLE report, after the receiver has been
            // registered.
            handler.sendEmptyMessage(MSG_WINDOW_VISIBLE);
        } else if (screenReceiverRegistered) {
            screenReceiverRegistered = false;
            getContext().unregisterReceiver(screenReceiver);
        }

        // The superclass is notified after the receiver state has been updated, for every
        // visibility value.
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Created during field initialization with this instance, so it exists before any visibility
     * change can register it.
     */
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    /**
     * Tracks registration so the unregister call runs only while the receiver is registered.
     */
    private boolean screenReceiverRegistered = false;
}
