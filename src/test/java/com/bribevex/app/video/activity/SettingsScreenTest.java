/*
 * Robolectric tests for the settings screen, each opened from the home screen's bottom menu. Each
 * test seeds stored preferences, study-log rows, a lock pattern, error-log files or extra storage
 * folders before opening the screen. It then drives the screen with clicks, list-dialog picks and
 * touch-drawn patterns. It checks what the screen shows, what PlayTimeSettings, SystemSettings and
 * LockPasswordStore hold afterwards, and the toasts and dialogs along the way. The helpers idle
 * the main looper after each action, so posted UI work has finished before the next assertion.
 */
package com.bribevex.app.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrelor.android.tools.lock.LockPatternView;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.view.video.PlayerLockView;
import com.bribevex.app.video.TestSupport;
import com.bribevex.app.video.book.LockPasswordStore;
import com.bribevex.app.video.book.PlayTimeSettings;
import com.bribevex.app.video.book.SystemSettings;
import com.bribevex.app.video.book2.StudyLogDao;
import com.bribevex.app.video.model.StudyLog;
import com.bribevex.video.peppa.R;

import bookserver.BookServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	@Before
	public void setUp() throws Exception {
		// Clears static state kept by earlier tests, such as the stored lock pattern, so each test
		// starts from the app's defaults.
		TestSupport.resetStatics();
	}

	/** Opens settings from the home screen's bottom menu, as the app does. */
	static SettingsActivity openSettings() throws Exception {
		// The fifth bottom-menu item (child 4) is the settings entry; TestSupport.follow yields
		// the screen that MainActivity started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottomMenuView1)).getChildAt(4).performClick();
		return TestSupport.follow(main);
	}

	private static String text(SettingsActivity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	private static void click(SettingsActivity s, int id) {
		s.findViewById(id).performClick();
		// Runs the handlers the click posted, so labels, dialogs and toasts are in place before
		// the caller checks them.
		ShadowLooper.idleMainLooper();
	}

	/** The last shown dialog with this title (the home screen below may show its own). */
	static AlertDialog dialog(String title) {
		// Keeps overwriting on each match, so the newest matching dialog wins; returns null when
		// none with this title was shown.
		AlertDialog found = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	private static void pick(SettingsActivity s, int row, String title, int which) {
		click(s, row);
		// Picks item `which` in the list dialog that the row opened; the idle lets the choice
		// reach the row's label and the pending settings.
		shadowOf(dialog(title)).clickOnItem(which);
		ShadowLooper.idleMainLooper();
	}

	static void answer(String title, int button) {
		dialog(title).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static PlayerLockView lockView() {
		// The lock pattern is shown in a popup window, so the newest popup's content view is the
		// lock view.
		return (PlayerLockView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Draws a pattern (dots 0..8, row by row) on the shown lock popup with real touches. */
	private static void draw(String dots) {
		LockPatternView view = lockView().getPatternView();
		// A popup that was never laid out has zero size, and every touch would land at (0, 0); a
		// 300x300 layout gives the dots real positions.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 300, 300);
		}
		long t = SystemClock.uptimeMillis();
		// Runs one step past the last dot. Step 0 is ACTION_DOWN, the extra step is ACTION_UP on
		// the last dot again, and the steps between are ACTION_MOVE. For "048" that is DOWN at 0,
		// MOVE at 4, MOVE at 8, UP at 8.
		for (int i = 0; i <= dots.length(); i++) {
			int dot = dots.charAt(Math.min(i, dots.length() - 1)) - '0';
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The grid is split into thirds, and each touch goes to the centre of its cell. Dot 4
			// is column 1, row 1, so x = 300 * 3 / 6 = 150 and y = 150; dot 0 lands at (50, 50).
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() * (dot % 3 * 2 + 1) / 6f,
					view.getHeight() * (dot / 3 * 2 + 1) / 6f, 0));
		}
		ShadowLooper.idleMainLooper();
	}

	private static void studied(int type, long seconds) {
		StudyLog row = new StudyLog();
		// `seconds` is stored as the row's study time; the cast is fine for the small values used
		// here.
		row.setStudyTimes((int) seconds);
		row.setStudyType(type);
		row.setCreateDate(20240101);
		new StudyLogDao(RuntimeEnvironment.getApplication()).insertRecord(row);
	}

	@Test
	public void showsStoredValuesAndStudyTotals() throws Exception {
		PlayTimeSettings play = new PlayTimeSettings(RuntimeEnvironment.getApplication());
		play.setOpenVideoLock(false);
		play.setVideoOpenConfig(4);
		play.setPlayContinuedMaxTime(20 * 60 * 1000);
		play.setPlayDayMaxTime(-1);
		play.setPlayEnforcePauseMaxTime(5 * 60 * 1000);
		// Type 1 gets 3720 + 60 = 3780 seconds, which is 63 minutes and is shown as one hour and
		// three minutes. Type 2 gets 600 seconds (ten minutes). Type 3 has no rows, so its label
		// shows zero minutes.
		studied(1, 3720);
		studied(2, 600);
		studied(1, 60);

		final SettingsActivity s = openSettings();
		// The totals are filled in after the screen opens, so the test waits for the video label
		// before reading any values.
		TestSupport.waitFor(() -> text(s, R.id.textViewVideoTime).startsWith("视频:"));
		assertEquals(R.drawable.selector_btn_setting_switcher_off, shadowOf(s.lockButton.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.selector_btn_setting_switcher_on, shadowOf(s.testButton.getDrawable()).getCreatedFromResId());
		assertEquals("每1天3个", text(s, R.id.textViewAddNumber));
		assertEquals("20分钟", text(s, R.id.textViewContinuedPlay));
		assertEquals("无限制", text(s, R.id.textViewDayPlay));
		assertEquals("5分钟", text(s, R.id.textViewEnforcePause));
		assertEquals(FileUtil.getCacheDir(s), text(s, R.id.textViewCache2));
		assertEquals("视频:1小时3分钟", text(s, R.id.textViewVideoTime));
		assertEquals("音频:10分钟", text(s, R.id.textViewSpeakerTime));
		assertEquals("阅读:0分钟", text(s, R.id.textViewReadTime));
	}

	@Test
	public void changedValuesAreSavedWithoutPassword() throws Exception {
		SettingsActivity s = openSettings();
		// Turns the video lock off, so saving should not ask for the pattern.
		click(s, R.id.imageButtonLock);
		pick(s, R.id.relativeLayoutAddNumber, "新动画开放", 5);
		pick(s, R.id.relativeLayoutContinuedPlay, "每次动画时限", 4);
		// Choosing item 4 for continued play stores -1, shown as unlimited, and the enforced-pause
		// row is disabled while play is unlimited.
		assertFalse(s.findViewById(R.id.relativeLayoutEnforcePause).isEnabled());
		pick(s, R.id.relativeLayoutDayPlay, "每日动画时限", 1);
		click(s, R.id.buttonSave);

		PlayTimeSettings play = new PlayTimeSettings(s);
		assertFalse(play.isOpenVideoLock());
		assertEquals(5, play.getVideoOpenConfig());
		assertEquals(-1, play.getPlayContinuedMaxTime());
		assertEquals(60 * 60 * 1000, play.getPlayDayMaxTime());
		assertEquals("设置保存成功！", ShadowToast.getTextOfLatestToast());
		// Saving keeps the screen open, unlike leaving by the back button.
		assertFalse(s.isFinishing());
	}

	@Test
	public void withPasswordSavingNeedsThePattern() throws Exception {
		LockPasswordStore.setLockPassword("0124");
		SettingsActivity s = openSettings();
		pick(s, R.id.relativeLayoutEnforcePause, "强制休息时限", 3);
		click(s, R.id.buttonSave);
		// A wrong pattern leaves the stored pause time at ten minutes and shows an error toast;
		// only the stored pattern "0124" makes the save go through.
		draw("048");
		assertEquals(10 * 60 * 1000, new PlayTimeSettings(s).getPlayEnforcePauseMaxTime());
		assertEquals("输入有误,请重新输入!", ShadowToast.getTextOfLatestToast());
		draw("0124");
		assertEquals(30 * 60 * 1000, new PlayTimeSettings(s).getPlayEnforcePauseMaxTime());
		assertFalse(s.isFinishing());
	}

	@Test
	public void leavingWithChangesAsksSaveOrNot() throws Exception {
		SettingsActivity s = openSettings();
		// Nothing was changed, so back closes the screen at once and starts MainActivity.
		click(s, R.id.buttonBack);
		assertTrue(s.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		s = openSettings();
		click(s, R.id.imageButtonTest);
		click(s, R.id.buttonBack);
		// The negative answer leaves without saving, so the video test switch stays on in storage.
		answer("保存设置？", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(s.isFinishing());
		assertTrue(new PlayTimeSettings(s).isOpenVideoTest());

		s = openSettings();
		click(s, R.id.imageButtonTest);
		click(s, R.id.buttonBack);
		// The positive answer saves the switch that was turned off before leaving.
		answer("保存设置？", DialogInterface.BUTTON_POSITIVE);
		assertTrue(s.isFinishing());
		assertFalse(new PlayTimeSettings(s).isOpenVideoTest());
	}

	@Test
	public void offersToSetPasswordThenChangesIt() throws Exception {
		SettingsActivity s = openSettings();
		// The offer to set a pattern comes up about a second after the screen opens, not at once.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		answer("提示", DialogInterface.BUTTON_POSITIVE);
		// The pattern is drawn twice to set it: once to enter it and once to confirm it.
		draw("0125");
		draw("0125");
		assertTrue(LockPasswordStore.checkLockPassword("0125"));

		click(s, R.id.relativeLayoutPwd);
		// To change the pattern, the current one must be drawn first; "036" is wrong and gets an
		// error toast.
		draw("036");
		assertEquals("密码错误!请重新输入!", ShadowToast.getTextOfLatestToast());
		draw("0125");
		// After the old pattern is accepted, the new one must be drawn twice the same way; "258"
		// followed by "2587" does not match, so the entry starts over.
		draw("258");
		draw("2587");
		assertEquals("密码不符,请重新输入!", ShadowToast.getTextOfLatestToast());
		draw("258");
		draw("258");
		assertTrue(LockPasswordStore.checkLockPassword("258"));
		// When the change succeeds, the lock popup closes.
		assertFalse(lockView().isShown());
	}

	@Test
	public void userIconOpensRegisterPage() throws Exception {
		SettingsActivity s = openSettings();
		click(s, R.id.imageButtonUser);
		WebActivity web = TestSupport.follow(s);
		// The user icon opens WebActivity at the register page and leaves settings open
		// underneath.
		assertEquals("http://www.service.example/member.php?mod=register&mobile=2", web.getIntent().getStringExtra(WebActivity.EXTRA_WEB_URL));
		assertFalse(s.isFinishing());
	}

	@Test
	public void postErrorLogSendsNewestLogAndDeletesItOnOk() throws Exception {
		BookServer server = TestSupport.startServer();
		try {
			File older = new File(FileUtil.getErrDir(), "err-1.log");
			File newest = new File(FileUtil.getErrDir(), "err-2.log");
			Files.write(older.toPath(), TestSupport.bytes("older crash"));
			Files.write(newest.toPath(), TestSupport.bytes("newest crash"));
			// Sets the older file's timestamp one minute before the newer one, so the choice of
			// log to send depends only on modification time.
			older.setLastModified(newest.lastModified() - 60000);
			SettingsActivity s = openSettings();
			click(s, R.id.relativeLayoutPostErr);
			// Sending runs in the background; the test waits until the sent file has been deleted
			// and the success toast has shown.
			TestSupport.waitFor(() -> !newest.exists() && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("newest crash", server.lastPostedLog());
			assertTrue(older.exists()); // not sent, so kept
		} finally {
			server.stop();
		}
	}

	@Test
	public void chosenStorageRootBecomesTheVideoCacheDir() throws Exception {
		File parent = Environment.getExternalStorageDirectory().getParentFile();
		// Makes sibling folders of the external storage directory, so FileUtil.getStorageRoots
		// reports more than two roots.
		for (String name : new String[] {"sdcard1", "sdcard2", "usb3"}) {
			new File(parent, name).mkdirs();
		}
		String[] roots = FileUtil.getStorageRoots();
		// A root after the first two, other than the current one.
		int which = roots[2].equals(new SystemSettings(RuntimeEnvironment.getApplication()).getVideoDirStorage()) ? 3 : 2;
		SettingsActivity s = openSettings();
		click(s, R.id.relativeLayoutCache);
		AlertDialog dialog = dialog("选择视频缓存位置：");
		assertEquals(roots.length, shadowOf(dialog).getItems().length);
		// Each item shows its root followed by the free space left on it.
		assertTrue(shadowOf(dialog).getItems()[which].toString().startsWith(roots[which] + " （剩余:"));
		shadowOf(dialog).clickOnItem(which);
		ShadowLooper.idleMainLooper();
		click(s, R.id.buttonSave);

		assertEquals(roots[which], new SystemSettings(s).getVideoDirStorage());
		// The cache directory is the chosen root plus a fixed subpath, and the settings row shows
		// that same directory.
		assertEquals(roots[which] + "/studyapp/PeppaPig/cache", FileUtil.getCacheDir(s));
		assertEquals(FileUtil.getCacheDir(s), text(s, R.id.textViewCache2));
	}
}
