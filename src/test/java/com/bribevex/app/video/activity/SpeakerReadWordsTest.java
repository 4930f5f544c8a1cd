/*
 * Robolectric tests for the speaker, read, text and words screens, each opened from a bottom-menu
 * item of the home screen. setUp gives every media source a 30-second length and records each
 * MediaPlayer the app creates. It also starts BookServer, from which install() copies books and
 * puts their media into the player cache. Tests then drive list taps, player buttons, seek bar,
 * sleep timer and word taps. Time is moved forward by idling the main looper for set periods, or
 * by moving start-time fields back. Results are read from activity fields, the players, dialogs
 * and the study database.
 */
package com.bribevex.app.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;
import com.alrelor.android.tools.view.textView.ClickTextView;
import com.alrelor.android.app.dict.jni.DictJni;
import com.bribevex.app.video.TestSupport;
import com.bribevex.app.video.book.BookResourceLoader;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.book2.StudyDbHelper;
import com.bribevex.app.video.book2.WordHistoryDao;
import com.bribevex.app.video.model.WordHistory;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;

import bookserver.BookServer;

import org.robolectric.annotation.GraphicsMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The speaker, read, text and words screens, opened from the home screen with books from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerReadWordsTest {


	/**
	 * Application context used for DAOs, the database and cache paths.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Every player created during a test, in creation order. Filled by the create listener, so a
	 * test can count new players or take the newest.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private BookServer server;
	/**
	 * Kept so tearDown can release its player even when a test fails part way.
	 */
	private SpeakerActivity speaker;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		// Clears the dictionary's single instance, so a dictionary file written by one test is
		// loaded fresh by the next.
		TestSupport.setStatic(DictJni.class, "instance", null);
		// Every data source reports 30000 ms, so idling the looper 30 s plays any item to its end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		// Only the speaker opened through openSpeaker or the home speaker button is stored here;
		// players of other screens are left alone.
		if (speaker != null && speaker.mediaPlayer != null) {
			speaker.mediaPlayer.release();
		}
		server.stop();
	}

	/**
	 * Installs book 12<group> from the server's packages as BookInstallCallback does, and puts its
	 * videos' media in the player's cache as a finished download leaves them.
	 */
	private List<Resource> install(int group) throws Exception {
		List<Resource> videos = TestSupport.installBook(app, group);
		for (Resource video : videos) {
			// The cache file is named by the MD5 hex of the resource loader's URL, so the player
			// finds the media without downloading it.
			File cached = new File(FileUtil.getCacheDir(app), ToolUtils.md5Hex(new BookResourceLoader(app, video, false).getUrl()));
			cached.getParentFile().mkdirs();
			Files.write(cached.toPath(), TestSupport.fetch("http://www.mediaserver.example:8184/media/" + video.getBookId() + "/" + video.getFileName()));
		}
		return videos;
	}

	private static <T extends Activity> T openFromMenu(int item) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottomMenuView1)).getChildAt(item).performClick();
		T screen = TestSupport.follow(main);
		// Gives the new screen 200 ms of posted work, such as filling its lists, before the test
		// looks at it.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return screen;
	}

	private SpeakerActivity openSpeaker() throws Exception {
		speaker = openFromMenu(1);
		return speaker;
	}

	/** Taps the first text book, then its first material. */
	private static void openMaterial(ReadActivity read) {
		// Opening a book shows its materials in detailListView, which is filled by the time the
		// looper is idled.
		read.mainListView.performItemClick(read.mainListView.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		read.detailListView.performItemClick(read.detailListView.getChildAt(0), 0, 0);
	}

	/** Like TestSupport.follow, keeping the controller for the activity's later lifecycle. */
	private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		// Builds the activity from the intent `from` started, through the full setup lifecycle,
		// and returns the controller so the test can pause it later.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
	}

	private static void waitPlaying(SpeakerActivity sp) throws Exception {
		// Playback starts after preparation on the app's own schedule, so the test polls instead
		// of checking at once.
		TestSupport.waitFor(() -> sp.mediaPlayer != null && sp.mediaPlayer.isPlaying());
	}

	/** The row at a flat position of the speaker's chapter list (books and the items of open books). */
	private static TextView row(SpeakerActivity sp, int position, int textId) {
		// Idling first lets the list lay out rows added by a group expanding, before getChildAt is
		// used.
		ShadowLooper.idleMainLooper();
		return ((ExpandableListView) sp.findViewById(R.id.listView1)).getChildAt(position).findViewById(textId);
	}

	private static void tapRow(SpeakerActivity sp, int position) {
		ExpandableListView list = sp.findViewById(R.id.listView1);
		ShadowLooper.idleMainLooper();
		// The flat position is also used as the id; the list resolves which book or item was
		// tapped.
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	private MediaPlayer lastPlayer() {
		return players.get(players.size() - 1);
	}

	/** Moves the reading's start 15 s back: the app times it by the wall clock, which the host doesn't advance. */
	private static void readFor15s(TextActivity text) throws Exception {
		Field start = TextActivity.class.getDeclaredField("startTime");
		start.setAccessible(true);
		// The reading's time becomes 15 s, within the 15–60 s range that studyRow checks.
		start.setLong(text, start.getLong(text) - 15000);
	}

	private String studyRow(int type) {
		SQLiteDatabase db = StudyDbHelper.getInstance(app).openDatabase();
		// Returns one flag instead of the raw study time: 1 when study_times is between 15 and 60,
		// otherwise 0. This makes rows written from the wall clock comparable.
		try (Cursor c = db.rawQuery("select book_id, media_id, media_no, study_times between 15 and 60, create_date from study_log where study_type = ?",
				new String[] {"" + type})) {
			StringBuilder rows = new StringBuilder();
			while (c.moveToNext()) {
				rows.append(c.getLong(0)).append(',').append(c.getLong(1)).append(',').append(c.getString(2)).append(',')
						.append(c.getInt(3)).append(',').append(c.getInt(4)).append(';');
			}
			// Each row comes out as "book,media,no,flag,date;", for example
			// "123,<id>,03,1,<today>;", and the result is empty when no row of that type exists.
			return rows.toString();
		} finally {
			// try-with-resources closes the cursor before this finally block hands the database
			// back to the helper.
			StudyDbHelper.getInstance(app).closeDatabase();
		}
	}

	/** Taps the middle of the word's last letter as a finger does, through the window. */
	private static void tapWord(ClickTextView view, String word) {
		Layout layout = view.getLayout();
		// Offset of the word's last letter; for "My" at the start of the text that is 0 + 2 - 1 =
		// 1.
		int at = view.getText().toString().indexOf(word) + word.length() - 1;
		int line = layout.getLineForOffset(at);
		int[] window = new int[2];
		view.getLocationInWindow(window);
		// The midpoint between the letter's left edge and the next character's left edge is the
		// letter's centre. Window position and padding are added because the event goes to the
		// root view, not to the text view.
		float x = window[0] + view.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(at) + layout.getPrimaryHorizontal(at + 1)) / 2;
		float y = window[1] + view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The newest dialog shown with this title (the home screen's update notice may come up at any time). */
	private static AlertDialog dialog(String title) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the newest shown dialog back, so a later dialog with the same title wins.
		// Unlike a null result, a missing dialog fails the test here with its title.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (title.equals(String.valueOf(shadowOf(shown.get(i)).getTitle()))) {
				return (AlertDialog) shown.get(i);
			}
		}
		throw new AssertionError("no dialog " + title);
	}

	private static void confirmError(String message) {
		AlertDialog error = dialog("提示");
		// Matches the message's start only, so extra detail after the known text does not matter.
		assertTrue(shadowOf(error).getMessage().toString().startsWith(message));
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void speakerListsBooksPlaysTappedItemAndSeeks() throws Exception {
		List<Resource> videos = install(1);
		SpeakerActivity sp = openSpeaker();
		assertEquals(View.GONE, sp.toastLayout.getVisibility());
		// Position 0 is the first book row; after it is tapped and expands, its items follow it at
		// positions 1, 2 and so on.
		assertEquals("Rainy Day Fun", row(sp, 0, R.id.textView2).getText().toString());
		tapRow(sp, 0);
		assertEquals("The Red Kite", row(sp, 2, R.id.textView1).getText().toString());
		tapRow(sp, 2);
		waitPlaying(sp);
		assertEquals(videos.get(1).getResourceId(), sp.currentMediaId);
		// The playing item's title takes the highlight colour, and the other items keep the plain
		// colour.
		assertEquals(0xffa6e029, row(sp, 2, R.id.textView1).getCurrentTextColor());
		assertEquals(0xee333333, row(sp, 1, R.id.textView1).getCurrentTextColor());

		MediaPlayer player = lastPlayer();
		int at = sp.seekBar.getProgress();
		sp.forwardButton.performClick();
		sp.forwardButton.performClick();
		sp.backwardButton.performClick();
		ShadowLooper.idleMainLooper();
		// Two forward steps and one back step leave a net gain of one step, which is 10000 ms,
		// with one second of slack for playback in between.
		assertEquals(at + 10000, player.getCurrentPosition(), 1000);
		sp.seekBar.setProgress(25000);
		// Only the end of a touch on the seek bar seeks, so the test calls onStopTrackingTouch
		// after setting the progress.
		shadowOf(sp.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(sp.seekBar);
		ShadowLooper.idleMainLooper();
		assertEquals(25000, player.getCurrentPosition(), 1000);

		sp.playButton.performClick();
		assertFalse(player.isPlaying());
		// The activity's player reports paused only after its progress thread catches up, while
		// the recorded player shows it at once.
		TestSupport.waitFor(() -> !sp.mediaPlayer.isPlaying());
		sp.playButton.performClick();
		assertTrue(player.isPlaying());
	}

	@Test
	public void speakerWithoutBooksShowsEmptyNotice() throws Exception {
		SpeakerActivity sp = openSpeaker();
		assertEquals(View.VISIBLE, sp.toastLayout.getVisibility());
		// With no book installed, the empty notice shows and the chapter list has no groups.
		assertEquals(0, sp.adapter.getGroupCount());
	}

	@Test
	public void playWithNothingPlayingResumesLastPlayedItem() throws Exception {
		List<Resource> videos = install(1);
		// Marks the third item as the last opened, so play with nothing selected resumes it, not
		// the first item.
		new MediaDao(app).touchLastOpen(videos.get(2).getResourceId());
		SpeakerActivity sp = openSpeaker();
		sp.playButton.performClick();
		waitPlaying(sp);
		assertEquals(videos.get(2).getResourceId(), sp.currentMediaId);
	}

	@Test
	public void loopModeCyclesAndPicksTheNextItemWhenOneEnds() throws Exception {
		List<Resource> first = install(1);
		List<Resource> second = install(2);
		SpeakerActivity sp = openSpeaker();
		tapRow(sp, 0);

		// Position 3 is the third item of the first book. In the starting mode, the end of this
		// last item wraps to the first item of the same book.
		tapRow(sp, 3);
		waitPlaying(sp);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(first.get(0).getResourceId(), sp.currentMediaId);

		sp.playModeButton.performClick();
		assertEquals(R.drawable.selector_player_loop_all, shadowOf(sp.playModeButton.getDrawable()).getCreatedFromResId());
		// In the loop-all mode, the end of the first book's last item moves on to the first item
		// of the second book.
		tapRow(sp, 3);
		waitPlaying(sp);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(second.get(0).getResourceId(), sp.currentMediaId);

		sp.playModeButton.performClick();
		assertEquals(R.drawable.selector_player_loop_current, shadowOf(sp.playModeButton.getDrawable()).getCreatedFromResId());
		int created = players.size();
		waitPlaying(sp);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(second.get(0).getResourceId(), sp.currentMediaId);
		// In the loop-current mode the same item plays again, which needs exactly one new player.
		assertEquals(created + 1, players.size());

		sp.playModeButton.performClick();
		// A third press goes back to the loop-book icon, so the button cycles through three modes.
		assertEquals(R.drawable.selector_player_loop_book, shadowOf(sp.playModeButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void speakerButtonOnHomePlaysTheLastVideo() throws Exception {
		List<Resource> videos = install(1);
		new MediaDao(app).touchLastOpen(videos.get(1).getResourceId());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home speaker button appears only after the home screen has loaded the last opened
		// item, so the test waits for it.
		TestSupport.waitFor(() -> main.speakerButton.getVisibility() == View.VISIBLE);
		main.speakerButton.performClick();
		SpeakerActivity sp = speaker = TestSupport.follow(main);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		waitPlaying(sp);
		assertEquals(videos.get(1).getResourceId(), sp.currentMediaId);
		// Once the item is playing, no book is left pending to open.
		assertEquals(0, sp.pendingBookId);
	}

	@Test
	public void sleepTimerCountsDownPausesAtZeroAndStopCancels() throws Exception {
		install(1);
		SpeakerActivity sp = openSpeaker();
		sp.sleepButton.performClick();
		shadowOf(dialog("自动关闭")).clickOnItem(1);
		// Item 1 starts a 30-minute countdown, so the label soon reads 29:5x; item 0 later starts
		// a 10-minute one.
		TestSupport.waitFor(() -> sp.sleepCountdownText.getText().toString().matches("29:5\\d"));
		((Button) sp.sleepPopup.getContentView().findViewById(R.id.button1)).performClick();
		// The popup's stop button cancels the timer and hides the popup.
		assertNull(sp.sleepTimer);
		assertFalse(sp.sleepPopup.isShowing());

		sp.sleepButton.performClick();
		shadowOf(dialog("自动关闭")).clickOnItem(0);
		TestSupport.waitFor(() -> sp.sleepCountdownText.getText().toString().matches("09:5\\d"));
		waitPlaying(sp);
		// Skipping to one second left lets the next tick reach zero. At zero the player pauses,
		// the popup shows its closing message and the timer is cleared.
		sp.sleepRemainingSeconds = 1;
		TextView said = sp.sleepPopup.getContentView().findViewById(R.id.textView2);
		TestSupport.waitFor(() -> "音乐已经停止,该睡觉了...".equals(said.getText().toString()));
		assertFalse(lastPlayer().isPlaying());
		assertNull(sp.sleepTimer);
	}

	@Test
	public void listeningAndReadingSessionsGoToTheStudyLog() throws Exception {
		List<Resource> videos = install(3);
		int today = ToolUtils.dateToInt(System.currentTimeMillis());
		SpeakerActivity sp = openSpeaker();
		sp.playButton.performClick();
		waitPlaying(sp);
		sp.playButton.performClick();
		// A play and pause with almost no time between them writes no listening row.
		assertEquals("", studyRow(2));
		// the player's state follows its progress thread
		TestSupport.waitFor(() -> !sp.mediaPlayer.isPlaying());
		sp.playButton.performClick();
		waitPlaying(sp);
		// Moving the start back 15 s makes the next pause log a session of at least 15 s, with
		// flag 1 in the row.
		sp.playStartTime -= 15000;
		sp.playButton.performClick();
		assertEquals("123," + videos.get(0).getResourceId() + ",03,1," + today + ";", studyRow(2));

		ReadActivity read = openFromMenu(2);
		openMaterial(read);
		ActivityController<TextActivity> text = start(read, TextActivity.class);
		readFor15s(text.get());
		// Pausing the text screen ends the reading session and writes its type 3 row for the
		// material opened.
		text.pause();
		// The story row is looked up by book 123 and number "03", which is also the listening
		// row's number.
		Resource story = new MediaDao(app).findByBookAndNo(123, "03");
		assertEquals("123," + story.getResourceId() + ",03,1," + today + ";", studyRow(3));
	}

	@Test
	public void readListsTextBooksAndOpensAMaterial() throws Exception {
		install(3);
		ReadActivity read = openFromMenu(2);
		assertEquals(1, read.mainListView.getAdapter().getCount());
		View row = read.mainListView.getChildAt(0);
		assertEquals("Songs and Stories", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Two songs and a story to read", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		// The title must fit inside the list's width rather than run past it.
		assertTrue(row.findViewById(R.id.textView1).getRight() <= read.mainListView.getWidth());
		// The cover image loads in the background and becomes a bitmap once it has been decoded.
		TestSupport.waitFor(() -> ((ImageView) row.findViewById(R.id.imageView1)).getDrawable() instanceof BitmapDrawable);

		read.mainListView.performItemClick(row, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, read.detailListView.getVisibility());
		assertEquals("Songs and Stories", read.titleView.getText().toString());
		assertEquals("My Garden", ((TextView) read.detailListView.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
		read.detailListView.performItemClick(read.detailListView.getChildAt(0), 0, 0);
		assertTrue(TestSupport.follow(read) instanceof TextActivity);

		// Back from the materials list returns to the book list and restores the screen's plain
		// title.
		read.backButton.performClick();
		assertEquals(View.VISIBLE, read.mainListView.getVisibility());
		assertEquals(View.GONE, read.detailListView.getVisibility());
		assertEquals("资料", read.titleView.getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out with real glyphs, so a tap finds its word
	public void textShowsMaterialAndLooksUpTappedWords() throws Exception {
		install(3);
		// Writes the dictionary file from the bundled raw resource, where the dictionary reads it
		// under the base directory.
		DeviceInfo.copyResourceToFile(FileUtil.getBaseDir() + File.separator + "yhdict.dic", "/res/raw/yhdict_dic");
		// A zip of word sounds holding only garden.mp3, so "garden" has a sound and "red" does
		// not.
		try (ZipOutputStream sounds = new ZipOutputStream(new FileOutputStream(new File(FileUtil.getBaseDir(), "dictsnd.kjs")))) {
			sounds.putNextEntry(new ZipEntry("garden.mp3"));
			sounds.write(TestSupport.bytes("garden sound"));
		}
		ReadActivity read = openFromMenu(2);
		openMaterial(read);
		TextActivity text = TestSupport.follow(read);
		ClickTextView content = text.findViewById(R.id.clickTextView1);
		assertTrue(content.getText().toString().startsWith("My Garden\n我的花园\n"));

		int created = players.size();
		tapWord(content, "My"); // the text's first word
		// The tapped word is looked up and shown in lower case.
		assertEquals("my", text.wordView.getText().toString());
		tapWord(content, "garden");
		ShadowLooper.idleMainLooper();
		assertTrue(players.size() > created);
		assertEquals("STARTED", shadowOf(lastPlayer()).getState().toString());
		assertEquals(View.VISIBLE, text.dictBarView.getVisibility());
		assertEquals("garden", text.wordView.getText().toString());
		assertEquals("[ˈɡɑːdn]", text.phoneticView.getText().toString());
		assertEquals("n. 花园", text.desView.getText().toString());
		// Without pinning, the dictionary bar hides itself within six seconds.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(View.GONE, text.dictBarView.getVisibility());

		// After the fix button is pressed, the bar stays visible past the six seconds.
		text.fixButton.performClick();
		tapWord(content, "flowers");
		assertEquals("该单词找不到相应的解释!", text.desView.getText().toString());
		created = players.size();
		tapWord(content, "red");
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, text.dictBarView.getVisibility());
		// A word with no entry in the sound zip plays nothing, so no player is created.
		assertEquals(created, players.size());
		// Three of the four tapped words are kept in the word history.
		assertEquals(3, new WordHistoryDao(app).listRecent().size());
	}

	@Test
	public void textWithMissingFileOrEntryShowsErrorAndCloses() throws Exception {
		install(3);
		File rxj = new File(FileUtil.getPeppaDir(), "12_3.rxj");
		// The material's file now holds only an unrelated entry, so opening it fails with the
		// file-open error.
		TestSupport.writeRxj(rxj, "12_3", "rxj123pw", "readme.txt", TestSupport.bytes("no story"));
		ReadActivity read = openFromMenu(2);
		openMaterial(read);
		TextActivity text = TestSupport.follow(read);
		confirmError("文件打开失败!");
		assertTrue(text.isFinishing());

		// With the file gone, opening the same material gives the deleted-file error; in both
		// cases the text screen closes after the error is confirmed.
		rxj.delete();
		read.detailListView.performItemClick(read.detailListView.getChildAt(0), 0, 0);
		text = TestSupport.follow(read);
		confirmError("文件已被删除？");
		assertTrue(text.isFinishing());
	}

	@Test
	public void wordsListNewestFirstAndEditModeDeletes() throws Exception {
		SQLiteDatabase db = StudyDbHelper.getInstance(app).openDatabase();
		// Inserts 101 words, w0 to w100, with create_time equal to i, so w100 is the newest.
		for (int i = 0; i <= 100; i++) {
			db.execSQL("insert into word_history (word, pho, des, create_time) values (?, '', ?, ?)", new Object[] {"w" + i, "d" + i, i});
		}
		StudyDbHelper.getInstance(app).closeDatabase();
		WordsActivity words = openFromMenu(3);
		// Only 100 words are listed, newest first; index 99 is w1, so the oldest word, w0, is left
		// out.
		assertEquals(100, words.wordListView.getAdapter().getCount());
		View first = words.wordListView.getChildAt(0);
		assertEquals("w100", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
		assertEquals("d100", ((TextView) first.findViewById(R.id.textView2)).getText().toString());
		assertEquals("w1", ((WordHistory) words.words.get(99)).getWord());
		// Delete buttons are hidden until edit mode is turned on.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.imageButtonDelete).getVisibility());

		words.editButton.performClick();
		ShadowLooper.idleMainLooper();
		first = words.wordListView.getChildAt(0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.imageButtonDelete).getVisibility());
		first.findViewById(R.id.imageButtonDelete).performClick();

		words.editButton.performClick();
		// Leaving edit mode refreshes the list after posted work. The deleted w100 is gone, so w99
		// is now first and delete buttons are hidden again.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals("w99", ((WordHistory) words.words.get(0)).getWord());
		assertEquals(View.INVISIBLE, words.wordListView.getChildAt(0).findViewById(R.id.imageButtonDelete).getVisibility());
	}
}
