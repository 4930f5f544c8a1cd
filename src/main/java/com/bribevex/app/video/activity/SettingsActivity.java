/*
 * Lets the user edit the video play-time limits, the video lock and test switches and the video
 * storage folder. Each setting is kept twice: a working copy that holds edits and a saved copy of
 * the stored value, both read from PlayTimeSettings and SystemSettings. loadSettings fills both
 * copies, refreshViews redraws the rows from the working copies, and hasChanges compares the two
 * sets to decide whether saving or a save prompt is needed. checkPasswordAndSave asks for the
 * stored lock password in a popup before calling saveSettings, which writes the working copies
 * back and reloads them. Each resume posts a delayed password prompt and starts a thread that
 * loads study times.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevex.app.video.book.LockPasswordStore;
import com.bribevex.app.video.book.PlayTimeSettings;
import com.bribevex.app.video.book.SystemSettings;
import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.util.AppConstants;
import com.alrelor.android.tools.util.DialogUtils;
import com.alrelor.android.tools.util.ToolUtils;
import com.alrelor.android.tools.view.video.PlayerLockView;

import java.io.File;

/**
 * androidUtil, used below to size the password popups, is inherited through MyActivity.
 */
public class SettingsActivity extends MyActivity {
	private static final int MSG_SHOW_STUDY_TIME = 0x1001;
	private static final int MSG_ASK_PASSWORD = 0x1002;

	private Button backButton;
	private RelativeLayout pwdLayout;
	private RelativeLayout addNumberLayout;
	private RelativeLayout continuedPlayLayout;
	private RelativeLayout enforcePauseLayout;
	private TextView addNumberText;
	private TextView continuedPlayText;
	private TextView enforcePauseLabel;
	TextView videoTimeText;
	TextView speakerTimeText;
	long startTime = 0, pauseTime = 0, elapsedTime = 0;

	private Button saveButton = null;
	private ImageButton userButton = null;
	private RelativeLayout helpLayout = null;
	private RelativeLayout dayPlayLayout = null;
	ImageButton lockButton = null, testButton = null;
	private TextView dayPlayText = null, enforcePauseText = null;
	TextView readTimeText = null;
	private TextView aboutAppNameText = null;
	private RelativeLayout cacheLayout = null, managerLayout = null, postErrLayout = null;
	private TextView cacheText = null;

	/**
	 * Stays 0 while the old password is being asked for; showPasswordDialog sets it to 1 when no
	 * password is stored yet. It is handed to PasswordSetCallback together with passwordInput
	 * through this activity.
	 */
	int passwordStage = 0;
	String passwordInput = "";
	boolean openVideoLock = true, openVideoTest = true;
	int videoOpenConfig = 0;
	/**
	 * Limits in milliseconds. A negative continuedPlayMax is shown as no limit. A negative
	 * dayPlayMax, or one of a day or more, is also shown as no limit.
	 */
	long continuedPlayMax = 0, dayPlayMax = 0, enforcePauseMax = 0;
	/** Study-time totals in seconds, by study type: video, audio, reading. */
	long videoSeconds = 0, audioSeconds = 0, readSeconds = 0;
	String cacheDir = "";

	/**
	 * Snapshot of the stored values as last loaded. hasChanges compares the working copies against
	 * these, so they must only be set by loadSettings.
	 */
	private boolean savedOpenVideoLock = true, savedOpenVideoTest = true;
	private int savedVideoOpenConfig = 0;
	private long savedContinuedPlayMax = 0, savedDayPlayMax = 0, savedEnforcePauseMax = 0;
	private String savedCacheDir = "";

	/**
	 * Created with the activity itself, before onCreate runs, so the runnable posted from onResume
	 * can reach it.
	 */
	SettingsMessageHandler messageHandler = new SettingsMessageHandler(this);

	/**
	 * Each lookup returns null unless setContentView has already installed the settings layout.
	 */
	private void bindViews() {
		backButton = (Button) findViewById(R.id.buttonBack);
		saveButton = (Button) findViewById(R.id.buttonSave);
		userButton = (ImageButton) findViewById(R.id.imageButtonUser);
		pwdLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPwd);
		addNumberLayout = (RelativeLayout) findViewById(R.id.relativeLayoutAddNumber);
		helpLayout = (RelativeLayout) findViewById(R.id.relativeLayoutHelp);

		this.continuedPlayLayout = (RelativeLayout) findViewById(R.id.relativeLayoutContinuedPlay);
		this.enforcePauseLayout = (RelativeLayout) findViewById(R.id.relativeLayoutEnforcePause);
		this.dayPlayLayout = (RelativeLayout) findViewById(R.id.relativeLayoutDayPlay);
		this.lockButton = (ImageButton) findViewById(R.id.imageButtonLock);
		this.testButton = (ImageButton) findViewById(R.id.imageButtonTest);
		this.addNumberText = (TextView) findViewById(R.id.textViewAddNumber);
		this.continuedPlayText = (TextView) findViewById(R.id.textViewContinuedPlay);
		this.enforcePauseText = (TextView) findViewById(R.id.textViewEnforcePause);
		this.dayPlayText = (TextView) findViewById(R.id.textViewDayPlay);

		this.enforcePauseLabel = (TextView) findViewById(R.id.textViewEnforcePauseLable);
		videoTimeText = (TextView) findViewById(R.id.textViewVideoTime);
		speakerTimeText = (TextView) findViewById(R.id.textViewSpeakerTime);
		readTimeText = (TextView) findViewById(R.id.textViewReadTime);
		aboutAppNameText = (TextView) findViewById(R.id.textViewAboutAppName);
		this.cacheLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCache);
		this.managerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutManager);
		this.postErrLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPostErr);
		this.cacheText = (TextView) findViewById(R.id.textViewCache2);
	}

	/**
	 * Does nothing but show a toast when hasChanges is false. With a stored password, saving is
	 * left to PasswordEnterCallback, which receives leave so it can also return to MainActivity.
	 * Without a stored password, the settings are saved at once.
	 */
	void checkPasswordAndSave(final boolean leave) {
		if (hasChanges()) {
			LockPasswordStore.getInstance();
			if (ToolUtils.isNotEmpty(LockPasswordStore.getLockPassword())) {
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// frame.top is the status bar height, so the popup fills the screen below it. For
				// example, a height of 1920 with frame.top 75 gives a 1845 pixel tall popup.
				int statusBarHeight = frame.top;
				PlayerLockView patternLockViewHelper = new PlayerLockView(this);
				final PopupWindow pw = new PopupWindow(patternLockViewHelper, androidUtil.getWidth(),
					androidUtil.getHeight() - statusBarHeight, true);
				patternLockViewHelper.setTitle("请输入您的密码，以便保存系统设置！");
				patternLockViewHelper.setPatternListener(new PasswordEnterCallback(this, pw, leave, patternLockViewHelper));
				patternLockViewHelper.setOnClickListener(new PopupCloseClickListener(this, pw));
				pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				// No stored password means no check: the settings are saved directly, and leave
				// then opens MainActivity and finishes this screen.
				saveSettings();
				if (leave) {
					startActivity(new Intent(SettingsActivity.this, MainActivity.class));
					finish();
				}
			}
		} else {
			Toast.makeText(this, "设置没有变化，无需保存！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The chained assignments give the working and saved copies the same value, so hasChanges
	 * returns false right after a load.
	 */
	private void loadSettings() {
		PlayTimeSettings playtime = new PlayTimeSettings(this);
		this.openVideoLock = this.savedOpenVideoLock = playtime.isOpenVideoLock();
		this.openVideoTest = this.savedOpenVideoTest = playtime.isOpenVideoTest();
		this.videoOpenConfig = this.savedVideoOpenConfig = playtime.getVideoOpenConfig();

		this.continuedPlayMax = this.savedContinuedPlayMax = playtime.getPlayContinuedMaxTime();
		this.dayPlayMax = this.savedDayPlayMax = playtime.getPlayDayMaxTime();
		this.enforcePauseMax = this.savedEnforcePauseMax = playtime.getPlayEnforcePauseMaxTime();

		SystemSettings settings = new SystemSettings(this);
		// cacheDir must not be null, because hasChanges calls equals on it.
		this.cacheDir = this.savedCacheDir = settings.getVideoDirStorage();
	}

	/**
	 * Returns true as soon as any working copy differs from its saved copy. The order of the
	 * checks only decides which field is compared first.
	 */
	final boolean hasChanges() {
		boolean isChanged = false;

		if (openVideoLock != savedOpenVideoLock) {
			isChanged = true;
		} else if (openVideoTest != savedOpenVideoTest) {
			isChanged = true;
		} else if (videoOpenConfig != savedVideoOpenConfig) {
			isChanged = true;
		} else if (continuedPlayMax != savedContinuedPlayMax) {
			isChanged = true;
		} else if (dayPlayMax != savedDayPlayMax) {
			isChanged = true;
		} else if (enforcePauseMax != savedEnforcePauseMax) {
			isChanged = true;
		} else if (!cacheDir.equals(savedCacheDir)) {
			isChanged = true;
		}

		return isChanged;
	}

	/**
	 * Writes every working copy, including unchanged ones. It does not check the password itself,
	 * so callers must do that first.
	 */
	final void saveSettings() {
		PlayTimeSettings playtime = new PlayTimeSettings(this);
		playtime.setOpenVideoLock(openVideoLock);
		playtime.setOpenVideoTest(openVideoTest);
		playtime.setVideoOpenConfig(videoOpenConfig);

		// 儿童持续看电视最大时间(毫秒)
		playtime.setPlayContinuedMaxTime(continuedPlayMax);

		// 当日累计看电视最大时间(毫秒)
		playtime.setPlayDayMaxTime(dayPlayMax);

		// 看电视休息时长(毫秒)
		playtime.setPlayEnforcePauseMaxTime(enforcePauseMax);

		// 视频目录
		SystemSettings settings = new SystemSettings(this);
		settings.setVideoDirStorage(cacheDir);

		// Reloading re-reads what was just written, so the saved copies match again, hasChanges
		// turns false, and the rows are redrawn from the stored values.
		loadSettings();
		refreshViews();
		Toast.makeText(this, "设置保存成功！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads only the working copies, so it shows unsaved edits as well.
	 */
	final void refreshViews() {
		if (openVideoLock)
			lockButton.setImageResource(R.drawable.selector_btn_setting_switcher_on);
		else
			lockButton.setImageResource(R.drawable.selector_btn_setting_switcher_off);
		if (openVideoTest)
			testButton.setImageResource(R.drawable.selector_btn_setting_switcher_on);
		else
			testButton.setImageResource(R.drawable.selector_btn_setting_switcher_off);

		// videoOpenConfig is used directly as an array index. It must lie within
		// DAY_LIMIT_OPTIONS, or this throws ArrayIndexOutOfBoundsException.
		this.addNumberText.setText(PlayTimeSettings.DAY_LIMIT_OPTIONS[videoOpenConfig]);

		// With no continuous-play limit there is nothing to rest after, so the rest-time row is
		// disabled and greyed. It still shows its stored value.
		if (continuedPlayMax < 0) {
			this.continuedPlayText.setText("无限制");
			this.enforcePauseLayout.setEnabled(false);
			this.enforcePauseLabel.setTextColor(Color.LTGRAY);
			this.enforcePauseText.setTextColor(Color.LTGRAY);
		} else {
			this.continuedPlayText.setText(ToolUtils.formatHourDuration(continuedPlayMax));
			this.enforcePauseLayout.setEnabled(true);
			this.enforcePauseLabel.setTextColor(0xFF333333);
			this.enforcePauseText.setTextColor(0xFF333333);
		}
		this.enforcePauseText.setText(ToolUtils.formatHourDuration(enforcePauseMax));
		// 一天以上视为无限制
		if (dayPlayMax < 0 || dayPlayMax >= 86400000L) {
			this.dayPlayText.setText("无限制");
		} else {
			this.dayPlayText.setText(ToolUtils.formatHourDuration(dayPlayMax));
		}

		// For example, a cacheDir of "/sdcard" is shown as "/sdcard/studyapp/PeppaPig/cache", as
		// FileUtil.getCacheDir builds it, on a system that uses "/" as the separator.
		this.cacheText.setText(cacheDir + File.separator + AppConstants.APP_DIR_NAME + File.separator
			+ AppConstants.PRODUCT_DIR_NAME + File.separator + AppConstants.CACHE_DIR_NAME);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the view lookups below, which search this layout.
		setContentView(R.layout.activity_settings);
		
		this.backButton = (Button) findViewById(R.id.buttonBack);
		this.saveButton = (Button) findViewById(R.id.buttonSave);
		this.userButton = (ImageButton) findViewById(R.id.imageButtonUser);
		this.pwdLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPwd);
		this.addNumberLayout = (RelativeLayout) findViewById(R.id.relativeLayoutAddNumber);
		this.helpLayout = (RelativeLayout) findViewById(R.id.relativeLayoutHelp);

		this.continuedPlayLayout = (RelativeLayout) findViewById(R.id.relativeLayoutContinuedPlay);
		this.enforcePauseLayout = (RelativeLayout) findViewById(R.id.relativeLayoutEnforcePause);
		this.dayPlayLayout = (RelativeLayout) findViewById(R.id.relativeLayoutDayPlay);
		this.lockButton = (ImageButton) findViewById(R.id.imageButtonLock);
		this.testButton = (ImageButton) findViewById(R.id.imageButtonTest);
		this.addNumberText = (TextView) findViewById(R.id.textViewAddNumber);
		this.continuedPlayText = (TextView) findViewById(R.id.textViewContinuedPlay);
		this.enforcePauseText = (TextView) findViewById(R.id.textViewEnforcePause);
		this.dayPlayText = (TextView) findViewById(R.id.textViewDayPlay);

		this.enforcePauseLabel = (TextView) findViewById(R.id.textViewEnforcePauseLable);
		this.videoTimeText = (TextView) findViewById(R.id.textViewVideoTime);
		this.speakerTimeText = (TextView) findViewById(R.id.textViewSpeakerTime);
		this.readTimeText = (TextView) findViewById(R.id.textViewReadTime);
		this.aboutAppNameText = (TextView) findViewById(R.id.textViewAboutAppName);
		this.cacheLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCache);
		this.managerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutManager);
		this.postErrLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPostErr);
		this.cacheText = (TextView) findViewById(R.id.textViewCache2);

		// The about row joins the product name and the app name with the character 之.
		String product = this.getResources().getString(R.string.product_name);
		String app = this.getResources().getString(R.string.app_name);

		this.aboutAppNameText.setText(product + "之" + app);

		// Each listener receives this activity so it can read and change the fields above and call
		// its methods.
		this.backButton.setOnClickListener(new SettingsSaveClickListener(this));
		this.saveButton.setOnClickListener(new LockToggleClickListener(this));

		userButton.setOnClickListener(new RegisterWebClickListener(this));

		this.pwdLayout.setOnClickListener(new SettingsActionClickListener(this));

		this.lockButton.setOnClickListener(new VideoLockSwitchClickListener(this));
		this.testButton.setOnClickListener(new VideoTestSwitchClickListener(this));

		this.addNumberLayout.setOnClickListener(new AnimationPickerClickListener(this));

		this.helpLayout.setOnClickListener(new HelpClickListener(this));

		this.continuedPlayLayout.setOnClickListener(new PlayTimeLimitClickListener(this));

		this.enforcePauseLayout.setOnClickListener(new RestTimeClickListener(this));

		this.dayPlayLayout.setOnClickListener(new DailyAnimeLimitClickListener(this));

		this.cacheLayout.setOnClickListener(new CacheLocationClickListener(this));
		this.managerLayout.setOnClickListener(new ManagerLaunchClickListener(this));
		this.postErrLayout.setOnClickListener(new ErrorLogUploadClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stop = false;
		// Only a back press with unsaved edits is held back. The dialog offers saving through
		// LockSuccessCallback or leaving through MainLaunchCallback, and returning true keeps the
		// activity from closing meanwhile.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.hasChanges()) {
			String title = "保存设置？";
			String content = "请问您需要保存设置吗？";

			String succ = "保存";
			String fail = "不保存了";
			DialogUtils.showIconDialog(this, title, android.R.drawable.ic_dialog_alert, content, succ,
				new LockSuccessCallback(this), fail, new MainLaunchCallback(this));
			stop = true;
		} else {
			// Other keys, and back with nothing changed, get the default handling, so back then
			// closes the screen.
			stop = super.onKeyDown(keyCode, event);
		}
		return stop;
	}

	/**
	 * Resets the entry state first, so an earlier abandoned entry does not carry into this one.
	 */
	void showPasswordDialog() {
		// 重置
		this.passwordStage = 0;
		this.passwordInput = "";

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		PlayerLockView view = new PlayerLockView(this);
		final PopupWindow pw = new PopupWindow(view, androidUtil.getWidth(), androidUtil.getHeight() - statusBarHeight,
			true);
		view.setTitle("请输入原密码!");
		LockPasswordStore.getInstance();
		// With no stored password there is no old password to confirm, so the entry starts at the
		// new-password stage.
		if (!ToolUtils.isNotEmpty(LockPasswordStore.getLockPassword())) {
			passwordStage = 1;
			view.setTitle("请输入新密码!");
		}
		view.setPatternListener(new PasswordSetCallback(this, view, pw));
		view.setOnClickListener(new PopupDismissClickListener(this, pw));
		pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The working copies are reloaded from the stored values only while they hold no unsaved
		// edits, so edits survive a trip to another screen.
		if (!hasChanges())
			loadSettings();
		refreshViews();

		// The prompt runs about one second after each resume, on the handler's thread.
		messageHandler.postDelayed(new PasswordPromptRunnable(this), 1000);

		// The study-time loading runs off the UI thread, and a new thread is started on every
		// resume.
		Thread thread = new Thread(new StudyTimeLoader(this));
		thread.start();
	}
}
