/*
 * Tests the download manager and the download list against a local book server and a
 * DownloadService that Robolectric builds. The test calls onStartCommand itself with each start
 * intent the app sends, through deliverStartedService. Each test installs book 121 through the
 * installer, then opens ManagerActivity from settings or builds DownloadActivity, clicks row
 * buttons, and waits with until() while the app's threads run. tearDown ends leftover download and
 * poll threads and stops the server.
 */
package com.bribevex.app.video.activity;

import static com.bribevex.app.video.TestSupport.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.view.MyProgress;
import com.alrelor.android.tools.util.ToolUtils;
import com.bribevex.app.video.TestSupport;
import com.bribevex.app.video.book.BookInstaller;
import com.bribevex.app.video.book.BookResourceLoader;
import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;

import bookserver.BookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private Application app;
	private DownloadService service;
	/**
	 * Null in tests without a server; tearDown checks it.
	 */
	private BookServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		app = RuntimeEnvironment.getApplication();
		// The service as the system creates it; its binder answers the app's bindService.
		service = Robolectric.buildService(DownloadService.class).create().get();
		// The same service object answers the app's bind and receives the start intents that
		// deliverStartedService passes on.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
	}

	@After
	public void tearDown() throws Exception {
		// The app's download and poll threads outlive the test: end them, so that they touch
		// nothing of the next test.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only the app's download and poll threads are cancelled; continue skips every other
			// thread, so join runs only for these two kinds.
			if (thread instanceof DownloadTask) {
				((DownloadTask) thread).cancel();
			} else if (thread instanceof ProgressPollThread) {
				((ProgressPollThread) thread).cancel();
			} else {
				continue;
			}
			thread.join(5000);
		}
		if (server != null) {
			server.stop();
		}
	}

	/** Installs book 121 (the stand-in's book 1) with its videos 01 and 02 through the installer. */
	private void installBook() throws Exception {
		installBook("02");
	}

	/** Book 121 with video 01 and a second video numbered as given. */
	private void installBook(String second) throws Exception {
		// Of the two videos, only 01.mp4 is in the package; the second is named only in the XML.
		File rxj = TestSupport.writeRxj(new File(FileUtil.getPeppaDir(), "12_1.rxj"), "12_1", "pw",
				"readme.txt", bytes("book"), "cover.jpg", TestSupport.smallJpeg(), "01.mp4", bytes("v"));
		// Both items take the package's crc.
		String crc = ToolUtils.crc32Hex(rxj);
		// Two video items, so book 121 lists two videos and has two cache files.
		byte[] xml = bytes("<book pwd=\"pw\" subject=\"1\" type=\"2\" title=\"Rainy Day Fun\" comment=\"Cartoons\" appName=\"a\""
				+ " grade=\"1\" checkUpdate=\"1\" count=\"2\" cost=\"0\"><book_info>x</book_info>"
				+ "<media_group type=\"video\" fileExtName=\".mp4\" test=\"false\">"
				+ "<item no=\"01\" title=\"Muddy Puddles\" file=\"01.mp4\" size=\"1\" crc=\"" + crc + "\" unlock=\"true\" time=\"30\"/>"
				+ "<item no=\"" + second + "\" title=\"The Red Kite\" file=\"" + second + ".mp4\" size=\"1\" crc=\"" + crc + "\" unlock=\"true\" time=\"30\"/>"
				+ "</media_group></book>");
		assertEquals(1, BookInstaller.getInstance(app).install(12, "1", 1, xml, rxj));
	}

	/** The cache files of the book's videos, named as the player looks them up. */
	private File[] cacheFiles() {
		List<?> media = new MediaDao(app).listByBookAndType(121, Resource.TYPE_2);
		File[] files = new File[media.size()];
		for (int i = 0; i < files.length; i++) {
			String url = new BookResourceLoader(app, (Resource) media.get(i), false).getUrl();
			// The cache name is the MD5 hex of the loader's URL, so it follows any change in
			// getUrl.
			files[i] = new File(FileUtil.getCacheDir(app), ToolUtils.md5Hex(url));
		}
		return files;
	}

	/** Hands the service the intent the app last started it with (Robolectric also lists bind intents). */
	private void deliverStartedService() {
		Intent intent;
		do {
			// Intents without an ActionType extra, such as bind intents, are skipped.
			intent = shadowOf(app).getNextStartedService();
		} while (!intent.hasExtra("ActionType"));
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		// The service is not started for the test, so each start the app makes needs one call
		// here.
		service.onStartCommand(intent, 0, 1);
	}

	/** Waits for the app's threads, letting the main looper's clock run on. */
	private static void until(TestSupport.Condition condition) throws Exception {
		TestSupport.waitFor(() -> {
			// Each check first moves the main looper 200 ms on so that delayed posts fire; waitFor
			// bounds the wait at 400 rounds with 50 ms sleeps.
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			return condition.holds();
		});
	}

	private static ManagerActivity openManager() throws Exception {
		SettingsActivity settings = SettingsScreenTest.openSettings();
		// The manager opens from the settings row, as a user would reach it.
		settings.findViewById(R.id.relativeLayoutManager).performClick();
		ManagerActivity manager = TestSupport.follow(settings);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return manager;
	}

	private static View row(ManagerActivity manager, int id) {
		// Row 0 is book 121, the only book installed.
		return manager.fileList.getChildAt(0).findViewById(id);
	}

	@Test
	public void managerDownloadsBookIntoTheCacheAndShowsDone() throws Exception {
		server = TestSupport.startServer();
		installBook();
		ManagerActivity manager = openManager();
		assertEquals("Rainy Day Fun", ((TextView) row(manager, R.id.textView1)).getText().toString());
		// The cover loads on other threads, so the test waits for a bitmap.
		until(() -> ((ImageView) row(manager, R.id.imageView1)).getDrawable() instanceof BitmapDrawable);
		until(() -> row(manager, R.id.buttonDown).getVisibility() == View.VISIBLE);

		row(manager, R.id.buttonDown).performClick();
		deliverStartedService();
		// The message view appears once the download ends.
		until(() -> row(manager, R.id.textViewMessage).getVisibility() == View.VISIBLE);
		assertEquals("完成", ((TextView) row(manager, R.id.textViewMessage)).getText().toString());
		for (File file : cacheFiles()) {
			// Both cache files reach 24576 bytes, the same length the long-press test announces.
			assertEquals(24576, file.length());
		}
	}

	@Test
	public void deleteTabDeletesBookAndItsCachedVideos() throws Exception {
		installBook();
		// Empty files at the cache names are enough for the row to read 完成, and they give the
		// delete something to remove.
		File[] cached = cacheFiles();
		for (File file : cached) {
			file.getParentFile().mkdirs();
			assertTrue(file.createNewFile());
		}
		ManagerActivity manager = openManager();
		assertEquals("完成", ((TextView) row(manager, R.id.textViewMessage)).getText().toString());
		// Switches to the delete tab, where the row shows its delete button.
		manager.deleteManagerButton.performClick();
		ShadowLooper.idleMainLooper();
		row(manager, R.id.buttonDelete).performClick();
		SettingsScreenTest.answer("删除书籍", DialogInterface.BUTTON_POSITIVE);
		// The delete, like a download, reaches the service as a start intent.
		deliverStartedService();
		// The toast marks the end of the delete.
		until(() -> manager.toastLayout.getVisibility() == View.VISIBLE);

		assertNull(new BookDao(app).queryBookById(121));
		for (File file : cached) {
			assertFalse(file.exists());
		}
	}

	@Test
	public void longPressStopsTheRunningDownload() throws Exception {
		server = TestSupport.startServer();
		// The media host answers each video's GET in part and holds the rest until the test goes on.
		ServerSocket media = new ServerSocket(0);
		// accept gives up after 10 s, so a request that never comes fails the test instead of
		// hanging it.
		media.setSoTimeout(10000);
		// Video URLs now point at this socket instead of at the book server.
		server.setMediaBase("http://127.0.0.1:" + media.getLocalPort());
		installBook();
		ManagerActivity manager = openManager();
		until(() -> row(manager, R.id.buttonDown).getVisibility() == View.VISIBLE);
		row(manager, R.id.buttonDown).performClick();
		deliverStartedService();
		// Copies the queued tasks, then accepts one connection per task.
		List<Thread> tasks = new ArrayList<>(service.tasks.values());
		List<Socket> held = new ArrayList<>();
		for (int i = 0; i < tasks.size(); i++) {
			held.add(media.accept());
			held.get(i).getOutputStream().write(bytes("HTTP/1.1 200 OK\r\nContent-Length: 24576\r\n\r\n"));
			// Only 4096 of the announced 24576 bytes are sent: 4096 / 24576 is 16.7 %, shown as
			// 16%.
			held.get(i).getOutputStream().write(new byte[4096]);
		}
		MyProgress progress = (MyProgress) row(manager, R.id.myProgress1);
		until(() -> "16%".equals(ReflectionHelpers.getField(progress, "text")));

		// Calls the list's long-click listener directly on row 0.
		manager.fileList.getOnItemLongClickListener().onItemLongClick(manager.fileList, manager.fileList.getChildAt(0), 0, 0);
		SettingsScreenTest.answer("停止下载", DialogInterface.BUTTON_POSITIVE);
		deliverStartedService();
		// The download button returns once the stop has gone through.
		until(() -> row(manager, R.id.buttonDown).getVisibility() == View.VISIBLE);
		for (Socket socket : held) {
			// The other 20480 bytes complete each response, so the blocked reads return and the
			// tasks can end.
			socket.getOutputStream().write(new byte[24576 - 4096]);
			socket.close();
		}
		for (Thread task : tasks) {
			task.join(10000);
		}
		media.close();
		// Neither cache file exists, even though the full data arrived after the stop.
		for (File file : cacheFiles()) {
			assertFalse(file.exists());
		}
	}

	/** Opens the manager, taps 下载 and waits until the book's row says 等待中.. (no task runs, not all done). */
	private ManagerActivity downloadUntilWaiting() throws Exception {
		ManagerActivity manager = openManager();
		until(() -> row(manager, R.id.buttonDown).getVisibility() == View.VISIBLE);
		row(manager, R.id.buttonDown).performClick();
		deliverStartedService();
		MyProgress progress = (MyProgress) row(manager, R.id.myProgress1);
		until(() -> "等待中..".equals(ReflectionHelpers.getField(progress, "text")));
		return manager;
	}

	@Test
	public void aFailedVideoWaitsUntilStoppedThenDownloadQueuesTheBookAgain() throws Exception {
		server = TestSupport.startServer();
		installBook("09"); // the server has no video 09: its info answers status 0
		ManagerActivity manager = downloadUntilWaiting();
		// The first video got its cache file before the wait state.
		assertTrue(cacheFiles()[0].exists());

		manager.fileList.getOnItemLongClickListener().onItemLongClick(manager.fileList, manager.fileList.getChildAt(0), 0, 0);
		SettingsScreenTest.answer("停止下载", DialogInterface.BUTTON_POSITIVE);
		deliverStartedService();
		until(() -> row(manager, R.id.buttonDown).getVisibility() == View.VISIBLE);

		// A second 下载 after the stop must reach the service again.
		row(manager, R.id.buttonDown).performClick();
		deliverStartedService();
		assertEquals(1, service.tasks.size()); // 01 is cached: only 09 is queued again
	}

	@Test
	public void videosThatFailWithoutANetworkAreNotStartedAgain() throws Exception {
		installBook(); // no server: every video's info request fails
		ManagerActivity manager = downloadUntilWaiting();
		service.onStartCommand(null, 0, 2); // the scheduler runs again, as when the system restarts the service
		for (Object task : service.tasks.values()) {
			// Every task of the failed videos has ended; the second onStartCommand restarted none
			// of them.
			assertEquals(Thread.State.TERMINATED, ((Thread) task).getState());
		}
	}

	@Test
	public void downloadActivityListsVideoStatesAndDownloadsABook() throws Exception {
		server = TestSupport.startServer();
		installBook();
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Expanding the book group shows its row plus one row per video: 3 children.
		activity.listView.expandGroup(0);
		ShadowLooper.idleMainLooper();
		assertEquals("Rainy Day Fun", ((TextView) activity.listView.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
		assertEquals(3, activity.listView.getChildCount());
		// The rows' first polls find no task and end.
		until(() -> activity.refresher.tasks.isEmpty() && "".equals(videoState(activity, 1)));

		// button1 on the book row downloads the whole book.
		activity.listView.getChildAt(0).findViewById(R.id.button1).performClick();
		deliverStartedService();
		// Rows 1 and 2 are the videos, and both must read ok.
		until(() -> "ok".equals(videoState(activity, 1)) && "ok".equals(videoState(activity, 2)));
		for (File file : cacheFiles()) {
			assertEquals(24576, file.length());
		}
	}

	private static String videoState(DownloadActivity activity, int row) {
		// Reads textView2, where a video row shows its state (empty or ok).
		return ((TextView) activity.listView.getChildAt(row).findViewById(R.id.textView2)).getText().toString();
	}
}
