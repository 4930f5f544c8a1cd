/*
 * Plays a media file in a full-screen system-alert window over other apps, driven by start
 * intents. onCreate builds the screen-size helper that createLayoutParams reads, so layout can
 * only follow it. Each start command with an intent reuses one WindowManager and PlayerVideo,
 * re-adds the view at screen size, passes it the path, type, media id and autoplay extras, and
 * restarts the shared watch task on a new thread. Rotation resizes the added view, and destruction
 * stops the watch task.
 */
package com.bribevex.app.video.activity;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.WindowManager;

import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.view.video.PlayerVideo;

/**
 * 悬浮窗播放服务
 */
public class PlayerService extends Service{

    // 默认配置
    public static final String EXTRA_FILE_TYPE = "media_file_type";
    public static final String EXTRA_FILE_PATH = "media_file_path";
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_MEDIA_ID = "media_id";
    public static final String EXTRA_AUTO_PLAY = "autoPlay";

    WindowManager windowManager = null;

    PlayerVideo playerVideo = null;

    private DeviceInfo androidUtil = null;

    ForegroundWatchTask playbackTask = new ForegroundWatchTask(this);

    private WindowManager.LayoutParams createLayoutParams() {
        // Builds new parameters on each call: a top-level system alert window in 32-bit RGBA, full
        // screen, sized to the current screen.
        WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();
        // 系统级的，顶级窗口
        layoutParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParam.format = PixelFormat.RGBA_8888;
        // Not touch-modal, so touches outside this window's bounds go to the windows behind it.
        layoutParam.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 全屏显示
        layoutParam.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        layoutParam.width = androidUtil.getScreenWidth();
        layoutParam.height = androidUtil.getScreenHeight();
        return layoutParam;
    }

    private void showPlayerView(){
        if (windowManager == null) {
            windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        } else {
            windowManager.removeView(playerVideo);
        }
        if (playerVideo == null) {
            playerVideo = new PlayerVideo(this);
            playerVideo.setPlayerListener(new CloseVideoListener(this));
        }
        WindowManager.LayoutParams lp = createLayoutParams();
        lp.width = androidUtil.getScreenWidth();
        lp.height = androidUtil.getScreenHeight();

        windowManager.addView(playerVideo, lp);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // The manager is set only when the view is added, so an earlier configuration change does
        // nothing; after that, a rotation from 1080x1920 to 1920x1080 resizes the view to the new
        // screen.
        if (windowManager != null) {
            WindowManager.LayoutParams lp = createLayoutParams();
            lp.width =  androidUtil.getScreenWidth();
            lp.height =  androidUtil.getScreenHeight();
            windowManager.updateViewLayout(playerVideo, lp);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here, before any start command, because createLayoutParams reads the screen size
        // from it.
        androidUtil = new DeviceInfo(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playbackTask.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base onStartCommand result keeps the service sticky, and a sticky restart delivers a
        // null intent; then nothing is shown or played.
        if (intent != null){
            if (windowManager == null) {
                windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
            } else {
                // A non-null manager means an earlier command added the view, so it is removed
                // first; adding an already attached view would throw.
                windowManager.removeView(playerVideo);
            }
            if (playerVideo == null) {
                playerVideo = new PlayerVideo(this);
                playerVideo.setPlayerListener(new CloseVideoListener(this));
            }
            WindowManager.LayoutParams lp = createLayoutParams();
            lp.width = androidUtil.getScreenWidth();
            lp.height = androidUtil.getScreenHeight();

            windowManager.addView(playerVideo, lp);

            String videoFilePath = intent.getStringExtra(EXTRA_FILE_PATH);
            int type = intent.getIntExtra(EXTRA_FILE_TYPE, 0);
            intent.getLongExtra(EXTRA_BOOK_ID, 0);

            long mediaId = intent.getLongExtra(EXTRA_MEDIA_ID, 0);

            boolean autoPlay = intent.getBooleanExtra(EXTRA_AUTO_PLAY, false);
            playerVideo.playMedia(videoFilePath, mediaId, type, autoPlay);

            // start watch task
            playbackTask.stop();
            // The same task object is stopped and then run on a new thread, so each start command
            // begins a new watch run.
            Thread task = new Thread(playbackTask);
            task.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
