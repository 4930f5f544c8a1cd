/*
 * Plays a media file full screen, either by handing the request to PlayerService or by embedding a
 * PlayerVideo view. The choice is made per intent from the video-lock setting in PlayTimeSettings.
 * Intents from onCreate and onNewIntent both go through handleIntent, which also handles the close
 * action. The back key is swallowed while the service player is chosen, and onPause stops any
 * in-activity playback.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.bribevex.app.video.book.PlayTimeSettings;
import com.alrelor.android.tools.view.video.PlayerVideo;

public class VideoBgActivity extends MyActivity {

	/**
	 * 当前Activity的类名
	 */
	public final static String CLASS_NAME = "com.bribevex.app.ylk.activity.VideoBgActivity";
	/**
	 * 关闭播放的 extra 标记
	 */
	public final static String ACTION_CLOSE = "action_close";

	private com.alrelor.android.tools.view.video.PlayerVideo playerVideo = null;
	// 使用服务程序播放视频
	private boolean useServicePlayer = true;

	private void handleIntent(Intent intent) {
		if (intent != null) {
			int mediaType = 0;
			String mediaFilePath = null;
			long bookId = 0;
			long resourceId = 0;
			// 开始播放标记
			boolean autoPlay = false;
			// 如果有视频路径
			if (intent.getStringExtra("media_file_path") != null) {
				
				PlayTimeSettings mySettings = new PlayTimeSettings(this);
				// The setting is reread for every intent with a media path, so two intents can
				// take different player paths.
				useServicePlayer = mySettings.isOpenVideoLock();

				// 提取播放参数
				mediaFilePath = intent.getStringExtra("media_file_path");
				mediaType = intent.getIntExtra("media_file_type", 0);
				bookId = intent.getLongExtra("book_id", 0);
				resourceId = intent.getLongExtra("media_id", 0);
				// 获取是否自动开始播放
				autoPlay = intent.getBooleanExtra("autoPlay", false);
				if (useServicePlayer) {
					// The five playback extras are copied unchanged into the service intent.
					Intent play=new Intent(this,PlayerService.class);
					
					play.putExtra("media_file_type", mediaType);
					play.putExtra("media_file_path", mediaFilePath);
					play.putExtra("book_id", bookId);
					play.putExtra("media_id", resourceId);
					play.putExtra("autoPlay", autoPlay);
					startService(play);
				    
				} else { // 使用活动播放视频
					// The player view is created and set as content only once; later intents reuse
					// it and just start the new media.
					if (playerVideo == null) {
						playerVideo = new PlayerVideo(this);
						playerVideo
								.setPlayerListener(new VideoBgFinishListener(this));
						setContentView(playerVideo);
					}

					// 开始播放
					playerVideo.playMedia(mediaFilePath, resourceId, mediaType,
							autoPlay);
				}
			}
			// Checked even when no media path is given, and also in the same intent as a play
			// request: a value of 1 opens MainActivity and finishes this activity.
			int actionType = intent.getIntExtra(ACTION_CLOSE, 0);
			if (actionType == 1) { // 关闭播放
				// 启动主界面
				startActivity(new Intent(this, MainActivity.class));
				finish();

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The no-title and fullscreen window settings come first because setContentView only
		// happens later, inside handleIntent.
		handleIntent(getIntent());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 检测按键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// With the view player, playback stops and the default back handling continues; with
			// the service player, returning true consumes the key.
			if (!useServicePlayer) {
				// 关闭播放
				if (playerVideo != null) {
					playerVideo.stopPlayback();
				}
			} else {
				// 服务播放时屏蔽返回键
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		// Only the embedded player is stopped; service playback is not touched here.
		super.onPause();
		// 关闭播放
		if (playerVideo != null) {
		playerVideo.stopPlayback();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Announces the resume through a broadcast; any exception from sending it is ignored.
		try{
			Intent intent = new Intent("JHSJ_APP_BORADCAST");
			intent.putExtra("JHSJ_PLAYER_ONRESUME", 1);
			sendBroadcast(intent);
		} catch(Exception e){
			
		}
	}
}
