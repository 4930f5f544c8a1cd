/*
 * Drives VideoBgActivity and PlayerService's player view through clicks, touches and looper time,
 * against a local book server that setUp starts and tearDown stops. Most tests install a book
 * group through TestSupport and build a MediaSource from one installed Resource. Some also
 * register a cache file whose ShadowMediaPlayer media info gives the player a duration. They then
 * open the activity with the extras of the home screen. Every view lookup searches the `player`
 * field: open fills it from the activity's content when the lock setting is off, and startService
 * fills it from the service otherwise. Time passes by idling the main looper, while values that
 * the player's progress thread writes are awaited with TestSupport.waitFor, so each check must
 * follow the looper time that produces it.
 */
package com.bribevex.app.video.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrelor.android.app.dict.jni.DictJni;
import com.alrelor.android.tools.lock.LockPatternView;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.ProxyServer;
import com.alrelor.android.tools.player.VideoPlayer;
import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;
import com.alrelor.android.tools.view.video.PlayerVideo;
import com.bribevex.app.video.TestSupport;
import com.bribevex.app.video.book.BookResourceLoader;
import com.bribevex.app.video.book.PlayTimeSettings;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.book2.WordHistoryDao;
import com.bribevex.app.video.model.WordHistory;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	private Context context;
	/**
	 * Shared with the code under test: setUp turns the lock off, and each test may change limits
	 * or switches before open reads them.
	 */
	private PlayTimeSettings settings;
	private bookserver.BookServer server;
	/**
	 * Set by open; the lifecycle tests use it for pause, resume and newIntent on the same
	 * activity.
	 */
	private ActivityController<VideoBgActivity> controller;
	/**
	 * Null unless startService ran, so tearDown destroys the service only when one was built.
	 */
	private ServiceController<PlayerService> service;
	private VideoBgActivity activity;
	/** The player view: VideoBgActivity's content, or PlayerService's window. */
	private PlayerVideo player;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		context = RuntimeEnvironment.getApplication();
		settings = new PlayTimeSettings(context);
		// With the lock off, open finds the player in the activity's content; tests that need the
		// service window turn it back on before calling open.
		settings.setOpenVideoLock(false);
		settings.setVideoOpenConfig(5);
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		// Null when a test opened with the lock on and never called startService. Playback stops
		// before the service is destroyed, while the view still exists.
		if (player != null) {
			player.stopPlayback();
		}
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	/**
	 * Raw list of the group's installed media; callers cast each element to Resource.
	 */
	private List install(int group) throws Exception {
		return TestSupport.installBook(context, group);
	}

	private MediaSource video(List videos, int index) {
		return new BookResourceLoader(context, (Resource) videos.get(index), false);
	}

	/** Puts the video in the player's cache, so that it plays from a file. */
	private void cache(MediaSource video, int duration) throws Exception {
		// The cache file name is ToolUtils.md5Hex of the video URL; mkdirs covers a cache folder
		// that does not exist yet.
		File file = new File(FileUtil.getCacheDir(context), ToolUtils.md5Hex(video.getUrl()));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Only the file's presence matters: the transform below maps any file-descriptor
			// source to the key "cached", and its media info supplies the duration in
			// milliseconds. With cache(video, 20000), for example, the total time reads "00:20".
			// The transform is global, so every cached video in one test gets the same info.
			out.write(new byte[64]);
		}
		DataSource.setFileDescriptorTransform((fd, offset) -> "cached");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("cached"), new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	/** Starts VideoBgActivity with the extras of the home screen (BookOpenRunnable, PlayLastClickListener). */
	private VideoBgActivity open(MediaSource video, boolean autoPlay) {
		Intent intent = new Intent(context, VideoBgActivity.class);
		intent.putExtra("media_file_type", 40963);
		intent.putExtra("media_file_path", video.getFilePath());
		intent.putExtra("book_id", video.getBookId());
		intent.putExtra("media_id", video.getMediaId());
		// With false, nothing plays on open, and tests choose the video from the choice panel
		// instead.
		intent.putExtra("autoPlay", autoPlay);
		controller = Robolectric.buildActivity(VideoBgActivity.class, intent).setup();
		activity = controller.get();
		// With the lock on, `player` is left for startService to set from the service's window.
		if (!settings.isOpenVideoLock()) {
			player = (PlayerVideo) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		}
		return activity;
	}

	/** Starts the service that VideoBgActivity asked for, as the system would, with VideoBgActivity on top. */
	private void startService() {
		// Lists VideoBgActivity as the top task in the shadow ActivityManager before the service
		// starts, so the task list the service sees has the activity on top.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = activity.getComponentName();
		Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// Takes the service intent the activity asked for; startCommand(0, 1) passes flags 0 and
		// start id 1.
		Intent started = Shadows.shadowOf(activity).getNextStartedService();
		service = Robolectric.buildService(PlayerService.class, started).create().startCommand(0, 1);
		player = service.get().playerVideo;
	}

	private <T extends View> T view(int id) {
		// The result is cast to whatever T the caller expects, so a wrong view type fails with
		// ClassCastException at the caller, and an unset player fails with NullPointerException.
		return player.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	private void click(int id) {
		view(id).performClick();
	}

	/** The message of the player's top message line, once its handler has shown it. */
	private String message() {
		// Messages go through the player's handler, so the looper must run before the text is
		// read.
		ShadowLooper.idleMainLooper();
		return text(R.id.textMessage);
	}

	/** Draws a pattern over the dots (0-8, row by row) of the lock pad. */
	private void draw(int... dots) {
		// Lets 20 ms of pending looper work run before the touches arrive.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		LockPatternView pad = view(R.id.lockPatternView);
		// The pad is split into a 3 by 3 grid; each touch goes to the centre of its cell.
		float w = pad.getWidth() / 3f, h = pad.getHeight() / 3f;
		// Sends dots.length + 1 events: DOWN on the first dot, MOVE on each later dot, then UP
		// repeated on the last dot through the Math.min clamp. For draw(0, 1, 2, 5): DOWN 0, MOVE
		// 1, 2, 5, UP 5; dot 5 is column 5 % 3 = 2 and row 5 / 3 = 1, at (2.5w, 1.5h). An empty
		// call fails, because index -1 is read.
		for (int i = 0; i <= dots.length; i++) {
			int dot = dots[Math.min(i, dots.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (dot % 3 + 0.5f) * w, (dot / 3 + 0.5f) * h, 0));
		}
		ShadowLooper.idleMainLooper();
	}

	/** Plays for the given time of the device clock, then lets the player's progress thread report it. */
	private void play(long millis, String position) throws Exception {
		// Advances the device clock by millis, then waits on real time until the position label
		// equals the given text, such as "00:03".
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		TestSupport.waitFor(() -> text(R.id.textViewPostime).equals(position));
	}

	@Test
	public void streamedVideoLoadsThroughTheProxyAndPlays() throws Exception {
		// Registers the same 20 s media info for the video's URL on each port from 9454 to 9463,
		// so a proxy address on any of these ports gives the player a duration.
		for (int port = 9454; port < 9464; port++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + port + "/media/121/01.mp4"), new ShadowMediaPlayer.MediaInfo(20000, 0));
		}
		open(video(install(1), 0), true);
		assertTrue(shown(R.id.loadingView));

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TestSupport.waitFor(() -> !shown(R.id.loadingView));
		// A 20000 ms duration shows as "00:20".
		assertEquals("00:20", text(R.id.textViewCnttime));
		assertEquals("Muddy Puddles", text(R.id.textViewTitle));
		play(3000, "00:03");
		// Progress is in milliseconds: 3000 / 1000 = 3 seconds.
		assertEquals(3, ((SeekBar) view(R.id.seekBar1)).getProgress() / 1000);
	}

	@Test
	public void cachedVideoPlaysFromItsFile() throws Exception {
		MediaSource video = video(install(1), 1);
		cache(video, 30000);
		open(video, true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TestSupport.waitFor(() -> !shown(R.id.loadingView));
		assertEquals("00:30", text(R.id.textViewCnttime));
		play(12000, "00:12");
	}

	@Test
	public void subtitlesFollowThePositionAndTheSettingsPanelSwitchesThem() throws Exception {
		MediaSource video = video(install(1), 0);
		cache(video, 20000);
		open(video, true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		play(2000, "00:02");
		// Both subtitle lines start hidden.
		assertTrue(!shown(R.id.zmTextViewZmEn) && !shown(R.id.zmTextViewZmCn));

		view(R.id.imageButtonSetting).performClick();
		View panel = view(R.id.playerSettingsView);
		// Each button toggles its language, so one click on each turns both on.
		panel.findViewById(R.id.imageButtonEnZm).performClick();
		panel.findViewById(R.id.imageButtonCnZm).performClick();
		assertTrue(settings.isShowEnZm() && settings.isShowCnZm());
		play(1000, "00:03");
		assertEquals("It is raining today.", text(R.id.zmTextViewZmEn));
		assertEquals("今天下雨了。", text(R.id.zmTextViewZmCn));
		play(2000, "00:05");
		assertEquals("The pig is jumping in the muddy puddle.", text(R.id.zmTextViewZmEn));

		// A second click on the English button turns English off, while Chinese stays on.
		panel.findViewById(R.id.imageButtonEnZm).performClick();
		play(1000, "00:06");
		assertTrue(!settings.isShowEnZm() && !shown(R.id.zmTextViewZmEn) && shown(R.id.zmTextViewZmCn));

		SeekBar volume = panel.findViewById(R.id.volumeSeekBar1);
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A right key on the volume bar raises the music stream by exactly one step.
		volume.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		panel.findViewById(R.id.imageButtonClose).performClick();
		assertTrue(!panel.isShown());
	}

	@Test
	public void tappedSubtitleWordShowsItsEntryAndGoesIntoTheWordHistory() throws Exception {
		// Copies the dictionary into the base folder and reloads it, so the word lookup has data
		// to search.
		DeviceInfo.copyResourceToFile(FileUtil.getBaseDir() + File.separator + "yhdict.dic", "/res/raw/yhdict_dic");
		DictJni.getInstance().refreshData();
		settings.setShowEnZm(true);
		MediaSource video = video(install(1), 0);
		cache(video, 20000);
		open(video, true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		play(4000, "00:05");

		TextView en = view(R.id.zmTextViewZmEn);
		Spanned text = (Spanned) en.getText();
		// getSpans over the word's first character takes the span on "pig"; [0] throws if the
		// subtitle has no clickable span there.
		int at = text.toString().indexOf("pig");
		((ClickableSpan[]) text.getSpans(at, at + 1, ClickableSpan.class))[0].onClick(en);
		assertTrue(shown(R.id.dictBarView));
		assertEquals("pig", text(R.id.textViewWord));
		assertEquals("[pɪɡ]", text(R.id.textViewPho));
		assertEquals("n. 猪", text(R.id.textViewDes));
		// listRecent gives the newest word first.
		assertEquals("pig", ((WordHistory) new WordHistoryDao(context).listRecent().get(0)).getWord());
	}

	@Test
	public void lockButtonSetsThePatternThenThePatternUnlocks() throws Exception {
		settings.setOpenVideoLock(true);
		MediaSource video = video(install(1), 0);
		cache(video, 20000);
		open(video, true);
		startService();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		// With no pattern saved yet, the lock view first asks for a new one.
		click(R.id.imageButtonLock);
		assertTrue(shown(R.id.playerLockView));
		assertEquals("第一次使用,请设置密码!", text(R.id.textView1));
		// The first drawing is taken as the new pattern, and the same drawing again confirms it.
		draw(0, 1, 2, 5);
		assertEquals("请再次输入新密码!", text(R.id.textView1));
		draw(0, 1, 2, 5);
		assertEquals("密码设置成功!", message());
		assertTrue(!shown(R.id.playerLockView));
		// While the screen is locked, the back button is refused with a message.
		click(R.id.imageButtonBack);
		assertEquals("屏幕已被锁定,请解锁后再进行后续操作!", message());

		click(R.id.imageButtonLock);
		assertEquals("请输入解锁密码!", text(R.id.textView1));
		// The diagonal 0-4-8 differs from the saved 0-1-2-5, so it is refused; the saved one then
		// unlocks.
		draw(0, 4, 8);
		assertEquals("密码错误", message());
		draw(0, 1, 2, 5);
		assertEquals("密码正确,已解锁", message());
		assertTrue(!shown(R.id.playerLockView));
	}

	@Test
	public void aPlayerWindowHiddenThenGoneStopsWatchingTheScreenOnce() throws Exception {
		open(video(install(1), 0), false);
		// Baseline count, so the check holds whatever receivers other code registered.
		int receivers = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		player.dispatchWindowVisibilityChanged(View.INVISIBLE); // a first report that is not visible
		player.dispatchWindowVisibilityChanged(View.VISIBLE);
		// Only the VISIBLE report adds a receiver; the first INVISIBLE one adds none.
		assertEquals(receivers + 1, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		player.dispatchWindowVisibilityChanged(View.INVISIBLE); // the screen is left
		player.dispatchWindowVisibilityChanged(View.GONE); // and closed
		// INVISIBLE followed by GONE brings the count back to the baseline and not below, so the
		// receiver is removed once.
		assertEquals(receivers, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void lockButtonSaysSoWhenTheLockIsDisabled() throws Exception {
		open(video(install(1), 0), false);
		// setUp turned the lock setting off.
		click(R.id.imageButtonLock);
		assertEquals("锁屏功能已被禁用！", message());
	}

	/** Taps a cell of the current page of the video choice panel. */
	private void tapCell(GridView grid, int index) {
		View cell = grid.getChildAt(index);
		// Touches at (5, 5), inside the cell; the 100 ms idle lets the click's posted work run.
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	private static int visibility(GridView grid, int index, int id) {
		return grid.getChildAt(index).findViewById(id).getVisibility();
	}

	@Test
	public void choicePanelListsTheBooksAndPlaysUnlockedOrExplainsLocked() throws Exception {
		// Two groups are installed so that the pager has two pages. Items 0 and 2 of the first
		// group get an effective time of 1, which is saved through MediaDao before the activity
		// reads it.
		settings.setVideoOpenConfig(2);
		List videos = install(1);
		install(2);
		MediaDao dao = new MediaDao(context);
		for (int i : new int[] {0, 2}) {
			Resource media = (Resource) videos.get(i);
			media.setEffectiveTime(1);
			dao.updateMedia(media);
		}
		MediaSource first = video(videos, 0);
		cache(first, 20000);
		open(first, false);
		ViewPager pager = view(R.id.jazzyViewPager1);
		TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		assertEquals(0, pager.getCurrentItem());
		GridView grid = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages can be laid out in any order, so the grid is found by its page title; grid
			// stays null, and the count check throws, if no page has that title.
			if (((TextView) pager.getChildAt(i).findViewById(R.id.textViewTitle)).getText().toString().equals("Three short cartoons")) {
				grid = pager.getChildAt(i).findViewById(R.id.gridView1);
			}
		}
		assertEquals(3, grid.getChildCount());
		assertEquals("The Red Kite", ((TextView) grid.getChildAt(1).findViewById(R.id.textView1)).getText().toString());
		GridView cells = grid;
		// Waits until the first cover is decoded before the icon checks.
		TestSupport.waitFor(() -> ((ImageView) cells.getChildAt(0).findViewById(R.id.imageView1)).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, visibility(grid, 0, R.id.imageView2));
		assertEquals(View.GONE, visibility(grid, 0, R.id.imageView3));
		assertEquals(View.VISIBLE, visibility(grid, 1, R.id.imageView3));
		assertEquals(View.VISIBLE, visibility(grid, 2, R.id.imageView4));

		// Cell 1 is locked, so a tap opens the message dialog and does not play.
		tapCell(grid, 1);
		assertTrue(shown(R.id.messageDialogView));
		assertEquals("文件未解锁", ((TextView) view(R.id.messageDialogView).findViewById(R.id.textViewTitle)).getText().toString());
		String reasons = ((TextView) view(R.id.messageDialogView).findViewById(R.id.textViewMessage)).getText().toString();
		assertTrue(reasons, reasons.contains("需要完成前面所有视频的测试题方能解锁") && reasons.contains("家长设置每1天1个新视频"));
		view(R.id.messageDialogView).findViewById(R.id.buttonDone).performClick();
		// two quick taps: the second, shorter than a long press, while the first one's one-second timer runs out
		long firstTap = System.currentTimeMillis();
		tapCell(grid, 1);
		assertTrue(shown(R.id.messageDialogView));
		view(R.id.messageDialogView).findViewById(R.id.buttonDone).performClick();
		View cell = grid.getChildAt(1);
		// Real-time sleeps, not looper time: the down lands 500 ms after the first tap and the up
		// 1200 ms after it, so the release comes after the first tap's one-second timer has ended.
		// The dialog must still show, and no long press is taken.
		Thread.sleep(Math.max(0, firstTap + 500 - System.currentTimeMillis()));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(Math.max(0, firstTap + 1200 - System.currentTimeMillis()));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(shown(R.id.messageDialogView));
		view(R.id.messageDialogView).findViewById(R.id.buttonDone).performClick();

		// Cell 0 is unlocked: the panel closes and loading starts.
		tapCell(grid, 0);
		assertTrue(!shown(R.id.playerVideoSelectView) && shown(R.id.loadingView));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		play(2000, "00:02");
	}

	/** Makes the stand-in player fail as the device's does on a call in a wrong state; returns the players made from now on. */
	private static List<MediaPlayer> strictPlayers() {
		// Collects every MediaPlayer created after this call; the listener stays set for the rest
		// of the test.
		List<MediaPlayer> made = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			made.add(mediaPlayer);
		});
		return made;
	}

	private VideoPlayer controller() {
		// Reads the private field "playerController" by name, so a renamed field fails here at run
		// time.
		return (VideoPlayer) ReflectionHelpers.getField(player, "playerController");
	}

	@Test
	public void playTappedWhileTheVideoLoadsOrAfterTheScreenReturnsKeepsOnePlayerPlaying() throws Exception {
		List<MediaPlayer> made = strictPlayers();
		MediaSource video = video(install(1), 0);
		cache(video, 20000);
		open(video, true);
		// Two taps while the loading view shows; the loading task then starts the playing video once more.
		click(R.id.imageButtonPlay);
		click(R.id.imageButtonPlay);
		play(1500, "00:02");

		// Paused, and the screen left and shown again (which releases the player): two taps while the next one prepares.
		click(R.id.imageButtonPlay);
		TestSupport.waitFor(() -> !controller().isPlaying());
		// Pausing and resuming the activity releases the player, so the next taps meet a new
		// player that is still preparing.
		controller.pause();
		controller.resume();
		click(R.id.imageButtonPlay);
		click(R.id.imageButtonPlay);
		play(1000, "00:01");
		// Every player but the playing one has been released.
		for (MediaPlayer old : made.subList(0, made.size() - 1)) {
			assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(old).getState());
		}
	}

	/** The threads that run a player's progress task. */
	private static Set<Thread> progressThreads() {
		Set<Thread> threads = new HashSet<>();
		// A snapshot: a thread counts when any frame of its stack belongs to a class whose name
		// ends in ".ProgressTask".
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().endsWith(".ProgressTask")) {
					threads.add(thread);
				}
			}
		});
		return threads;
	}

	@Test
	public void pausedRightAfterPlayTheProgressThreadEnds() throws Exception {
		// Progress threads from earlier tests may still run; only threads beyond this set must
		// end.
		Set<Thread> others = progressThreads();
		MediaSource video = video(install(1), 0);
		cache(video, 20000);
		open(video, true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		play(1000, "00:01");
		click(R.id.imageButtonPlay);
		// Waits until every progress thread is one already in the baseline.
		TestSupport.waitFor(() -> others.containsAll(progressThreads()));
		// A pause that comes before the new thread begins must still end it: a few tries meet that.
		for (int i = 0; i < 10; i++) {
			// Each round taps play and then More straight after, and waits until no extra progress
			// thread remains.
			click(R.id.imageButtonPlay);
			click(R.id.imageButtonMore);
			TestSupport.waitFor(() -> others.containsAll(progressThreads()));
		}
	}

	/** What the proxy answers to a plain GET of its address. */
	private static byte[] get(String url) throws Exception {
		URI uri = URI.create(url);
		// A raw HTTP/1.1 request over a socket; readAllBytes reads until the proxy closes the
		// connection, and the 5 s timeout makes a hung proxy throw instead of blocking.
		try (Socket socket = new Socket(uri.getHost(), uri.getPort())) {
			socket.setSoTimeout(5000);
			socket.getOutputStream().write(("GET " + uri.getPath() + " HTTP/1.1\r\nHost: " + uri.getAuthority() + "\r\n\r\n").getBytes());
			return socket.getInputStream().readAllBytes();
		}
	}

	/** A video of the server stand-in, at the address a proxy forwards to. */
	private static final String MEDIA = "http://127.0.0.1:" + Integer.getInteger("http.proxyPort", 18184) + "/media/121/01.mp4";

	@Test
	public void proxyServesAndCachesAgainOnceItsCacheFolderCanBeWritten() throws Exception {
		File folder = new File(FileUtil.getCacheDir(context), "proxy");
		folder.getParentFile().mkdirs();
		// A file where the cache folder should be: the cache file cannot be opened.
		folder.createNewFile();
		// Arguments: the cache folder, the source URL, the cache key "01" and null.
		ProxyServer proxy = ProxyServer.create(folder.getPath(), MEDIA, "01", null);
		new Thread(proxy).start();
		// Blocks until the proxy has its address.
		String url = proxy.awaitUrl();
		try {
			// Without a cache file, the proxy answers with nothing at all.
			assertEquals(0, get(url).length);
			folder.delete();
			folder.mkdirs();
			byte[] media = TestSupport.fetch(MEDIA);
			byte[] reply = get(url);
			// The reply starts with headers, so only its last media.length bytes are compared with
			// the body.
			assertArrayEquals(media, Arrays.copyOfRange(reply, reply.length - media.length, reply.length));
			// The cache file is named ToolUtils.md5Hex of the key "01", not of the URL.
			assertArrayEquals(media, Files.readAllBytes(new File(folder, ToolUtils.md5Hex("01")).toPath()));
		} finally {
			proxy.stop();
		}
	}

	@Test
	public void proxyStoppedBeforeItServesEnds() throws Exception {
		ProxyServer proxy = ProxyServer.create(FileUtil.getCacheDir(context), MEDIA, "01", null);
		// The stop comes before run begins; run must still return, within the 5 s join.
		proxy.stop();
		Thread serving = new Thread(proxy);
		serving.start();
		serving.join(5000);
		assertTrue(!serving.isAlive());
		// Frees the port it bound.
		proxy.stop();
	}

	/** Plays until the enforced pause covers the player. */
	private View playUntilPaused() throws Exception {
		// The player's playing state follows its progress thread: wait until it has seen the pause.
		TestSupport.waitFor(() -> !((VideoPlayer) ReflectionHelpers.getField(player, "playerController")).isPlaying());
		// Taps play and advances 3 s of looper time, which lets the continued time reach its
		// limit.
		click(R.id.imageButtonPlay);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		View pause = view(R.id.playerEnforcePauseView);
		TestSupport.waitFor(() -> pause.isShown());
		return pause;
	}

	@Test
	@Config(instrumentedPackages = {"com.alrelor.android.tools.view.video", "com.bribevex.app.video.book"})
	public void playedTimeAddsUpAndTheEnforcedPauseCountsDownBeforeConfirm() throws Exception {
		// 6 s of continued play allowed, then a 2 s enforced pause.
		settings.setPlayContinuedMaxTime(6000);
		settings.setPlayEnforcePauseMaxTime(2000);
		MediaSource video = video(install(1), 0);
		cache(video, 20000);
		open(video, true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		play(3000, "00:03");
		click(R.id.imageButtonPlay);
		// After 3 s of play and a pause, both today's time and the continued time hold 3 s.
		assertEquals(3, settings.getTodayPlayTime() / 1000);
		assertEquals(3, settings.getContinuedPlayTime() / 1000);
		// Two taps on the surface make the info line show the continued time against its previous
		// value.
		click(R.id.surfaceView1);
		click(R.id.surfaceView1);
		ShadowLooper.idleMainLooper();
		assertEquals("持续观看:03秒/03秒", text(R.id.textViewInfo));

		View pause = playUntilPaused();
		// The pause started once continued play reached 6000 ms.
		assertEquals(6, settings.getContinuedPlayTime() / 1000);
		Button confirm = pause.findViewById(R.id.button1);
		// The confirm button stays hidden until the countdown ends.
		assertTrue(!confirm.isShown());
		TestSupport.waitFor(() -> confirm.isShown());
		assertEquals("00:00", ((TextView) pause.findViewById(R.id.textView2)).getText().toString());
		// 2001 ms is just past the 2000 ms pause.
		ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
		confirm.performClick();
		assertTrue(!pause.isShown());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The pause began at 6 s, so 1 s of play after confirming gives "00:07".
		TestSupport.waitFor(() -> text(R.id.textViewPostime).equals("00:07"));
	}

	@Test
	@Config(instrumentedPackages = {"com.alrelor.android.tools.view.video", "com.bribevex.app.video.book"})
	public void aSessionThatReachesTheDayLimitIsCountedAndEndsTheDay() throws Exception {
		// 4 s of play per day; 1 s of loading and then 4 s of play reach the limit.
		settings.setPlayDayMaxTime(4000);
		MediaSource video = video(install(1), 0);
		cache(video, 20000);
		open(video, true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		View pause = view(R.id.playerEnforcePauseView);
		TestSupport.waitFor(() -> pause.isShown());
		assertEquals("今天播放时间已耗尽,明天再来吧...", ((TextView) pause.findViewById(R.id.textView2)).getText().toString());
		// The session that reaches the limit is still added to today's time.
		assertTrue(settings.getTodayPlayTime() >= 4000);
	}

	/** Taps the topmost view that shows the text. */
	private static boolean tap(View root, String text) {
		if (root instanceof ViewGroup) {
			// Children are tried from last to first, depth first, so the topmost matching view
			// wins. The method returns false when no shown TextView, Buttons included, has exactly
			// this text.
			for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
				if (tap(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.performClick();
	}

	@Test
	public void quizAfterTheVideoPassesWhenAllAnswersAreRight() throws Exception {
		List videos = install(1);
		// Item 2, cached with a 5 s duration; open does not play it, so it is started from the
		// choice panel.
		MediaSource video = video(videos, 2);
		cache(video, 5000);
		open(video, false);
		ViewPager pager = view(R.id.jazzyViewPager1);
		TestSupport.waitFor(() -> pager.getChildCount() > 0);
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		tapCell(pager.getChildAt(0).findViewById(R.id.gridView1), 2);
		// 7 s of looper time passes the 5 s end, after which the quiz shows.
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		View quiz = view(R.id.videoTestView);
		assertTrue(quiz.isShown());
		assertTrue(tap(quiz, "A. Moo"));
		click(R.id.buttonNext);
		assertTrue(tap(quiz, "B. Three"));
		click(R.id.buttonFinish);
		assertEquals("您已回答了 2 道题,剩余 0 道.", text(R.id.textViewSummary));
		assertTrue(tap(quiz, "确定"));
		assertEquals("恭喜,2 道题您都答对了,测试通过.", text(R.id.textViewSummary));
		// Passing the quiz stores 1 as the media's test result.
		assertEquals(1, new MediaDao(context).findById(video.getMediaId()).getTestComplete());

		assertTrue(tap(quiz, "关闭"));
		// Closing the quiz returns to the choice panel, which reloads.
		assertTrue(!quiz.isShown() && shown(R.id.playerVideoSelectView));
		TestSupport.waitFor(() -> !shown(R.id.progressBar1));
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		GridView grid = pager.getChildAt(0).findViewById(R.id.gridView1);
		// After the completed quiz, cell 2 no longer shows imageView4.
		assertEquals(View.GONE, visibility(grid, 2, R.id.imageView4));
	}

	@Test
	public void withTheLockSettingThePlayerRunsInTheServiceWindowAndCloseGoesHome() throws Exception {
		settings.setOpenVideoLock(true);
		MediaSource video = video(install(1), 0);
		cache(video, 20000);
		open(video, true);
		startService();
		// With the lock on, the player lives in the service's window and is attached there.
		assertTrue(player.isAttachedToWindow());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		play(2000, "00:02");

		click(R.id.imageButtonMore);
		assertTrue(shown(R.id.playerVideoSelectView));
		view(R.id.playerVideoSelectView).findViewById(R.id.imageButtonClose).performClick();
		ShadowLooper.idleMainLooper();
		// Closing the choice panel removes the window and stops the service.
		assertTrue(!player.isAttachedToWindow() && Shadows.shadowOf(service.get()).isStoppedBySelf());
		Intent close = Shadows.shadowOf(service.get()).getNextStartedActivity();
		assertEquals(VideoBgActivity.class.getName(), close.getComponent().getClassName());
		// The service's intent reaches the activity that is already open, which then finishes.
		controller.newIntent(close);
		assertTrue(activity.isFinishing());
		assertTrue(TestSupport.follow(activity) instanceof MainActivity);
	}
}
