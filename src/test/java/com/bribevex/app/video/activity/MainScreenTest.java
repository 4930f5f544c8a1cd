/*
 * Drives MainActivity end to end against the book server from TestSupport. The tests cover listing
 * books from the cache and the server, each row's status tag and text, the activation dialog and
 * pay page, downloading and installing, and opening installed books. They also cover the update
 * and storage checks, bad packages, a mobile network and cancelled transfers. Each test resets
 * statics and starts the server in setUp. tearDown shuts the activity down, waits for the app's
 * worker threads to end, and only then stops the server. Helpers find a book's row by its list
 * position, read its text and tag drawable, and poll the main looper with await until background
 * threads post their results.
 */
package com.bribevex.app.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrelor.android.tools.download.HttpClient;
import com.alrelor.android.tools.download.CancellableThread;
import com.alrelor.android.tools.download.DownloadListener2;
import com.alrelor.android.tools.download.TaskFactory;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;
import com.bribevex.app.video.TestSupport;
import com.bribevex.app.video.book.BookInstaller;
import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Book;
import com.bribevex.app.video.model.BookInfo;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;

import bookserver.BookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The home screen's jobs through MainActivity as the app joins them, each against the book
 * server stand-in (stubs/server), which the tests start on the port the proxy setting names.
 * Book ids: 121 free, 122 priced (6), 123 free (stubs/server/catalogue).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MainScreenTest {

	/**
	 * Book ids map to package names by splitting off the last digit, so 121 becomes 12_1.
	 */
	private static final long FREE = 121, PRICED = 122, SONGS = 123;
	/**
	 * Base URL of icons and packages in the cached items, also used by installFromServer to fetch
	 * a book's files.
	 */
	private static final String BOOKS = "http://books.example:8184/AndroidDL/books/";

	/**
	 * Set in setUp; a test that stops the server itself nulls this field so tearDown does not stop
	 * it twice.
	 */
	private BookServer server;
	/**
	 * Set only by startMain, so tearDown shuts an activity down only in tests that started one.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		// Robolectric reports no free space unless told otherwise: 4 GB everywhere.
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			// Ends the activity's lifecycle first. The wait that follows lets its list, download
			// and update threads finish before the server goes away below.
			controller.pause().stop().destroy();
			waitForWorkers();
		}
		if (server != null) {
			server.stop();
		}
	}

	// ---- jobs

	@Test
	public void listLoadsFromServerWithStatusTagsAndPullToRefreshReloadsIt() throws Exception {
		// The cache holds two books, written with updateTime 1 and comment "cached"; the server's
		// list has three.
		writeCache(1, item(FREE, "Rainy Day Fun", 0, 0), item(PRICED, "Seaside Holiday", 6, 0));
		installFromServer(SONGS, 0); // installed as version 0: the server's version 1 is an update

		MainActivity main = startMain();
		waitForList(main, 3);
		assertEquals("Rainy Day Fun", title(main, FREE));
		assertEquals(R.drawable.book_tag_isbuy, tag(main, FREE)); // free
		assertEquals("免费", rowText(main, FREE));
		assertEquals(R.drawable.book_tag_choice, tag(main, PRICED)); // priced, not bought
		assertEquals("6元", rowText(main, PRICED));
		assertEquals(R.drawable.book_tag_update, tag(main, SONGS)); // installed, update offered
		// A book installed at an older version than the server's is expected to carry status 2 in
		// the list.
		assertEquals(2, book(main, SONGS).getStatus());
		// The server's list replaced the cache.
		String cache = new String(java.nio.file.Files.readAllBytes(cacheFile().toPath()), "UTF-8");
		// Replacement shows two ways: a title found only on the server appears, and the updateTime
		// written by writeCache is gone.
		assertTrue(cache, cache.contains("Songs and Stories") && !cache.contains("updateTime=\"1\""));

		// Bought elsewhere meanwhile; pulling the list down reloads it from the server.
		server.markPaid(PRICED);
		pullDown(main);
		// Status 4 and the bought tag must appear after the reload; await keeps running the looper
		// while the refresh thread fetches the list.
		await(() -> book(main, PRICED) != null && book(main, PRICED).getStatus() == 4 && tag(main, PRICED) == R.drawable.book_tag_isbuy);
	}

	@Test
	public void failedListRequestKeepsCachedList() throws Exception {
		// Nothing listens on the port, so every list request fails; nulling the field stops
		// tearDown from stopping the server again.
		server.stop();
		server = null;
		writeCache(1, item(FREE, "Rainy Day Fun", 0, 0), item(PRICED, "Seaside Holiday", 6, 0));
		// Bytes are kept to prove at the end that the failed request left the cache file
		// untouched.
		byte[] cached = java.nio.file.Files.readAllBytes(cacheFile().toPath());

		MainActivity main = startMain();
		// The list comes from the cache; then the request fails (nothing listens) and the updater ends.
		await(() -> main.bookList != null && main.bookList.size() == 2 && !updaterRunning());
		// Delivers anything the ended updater posted before the list is checked again.
		ShadowLooper.idleMainLooper();
		assertEquals(2, main.bookList.size());
		assertEquals("Seaside Holiday", title(main, PRICED));
		assertEquals(R.drawable.book_tag_choice, tag(main, PRICED));
		assertEquals(new String(cached, "UTF-8"), new String(java.nio.file.Files.readAllBytes(cacheFile().toPath()), "UTF-8"));
	}

	@Test
	public void refreshWhileTheServerIsSlowLeavesTheShownListToTheUiThread() throws Exception {
		server.stop();
		server = null;
		writeCache(1, item(FREE, "Rainy Day Fun", 0, 0), item(PRICED, "Seaside Holiday", 6, 0));
		// The stand-in's port takes the requests and answers none, as on a slow network.
		try (ServerSocket slow = new ServerSocket(Integer.getInteger("http.proxyPort"))) {
			MainActivity main = startMain();
			// The updater started by the activity has shown the two cached rows and is now blocked
			// on its request.
			await(() -> main.bookListView.getChildCount() == 2 && updatersAsking() == 1);
			List<BookInfo> shown = main.bookList;
			// Runs on a new thread rather than through the pull gesture, giving a second updater
			// alongside the first.
			new Thread(new BookListUpdater(main)).start(); // as pull-to-refresh starts it
			// It reads the cache and waits for the server, while the UI thread stays idle.
			for (int i = 0; i < 200 && updatersAsking() < 2; i++) {
				Thread.sleep(50);
			}
			assertEquals(2, updatersAsking());
			// shown is the reference taken before the second updater started; if it still holds
			// two items, that updater did not clear it in place.
			assertEquals(2, shown.size()); // the rows' list is not emptied under the UI thread
			// Running the looper then delivers the new list object, which is swapped in on the UI
			// thread.
			await(() -> main.bookList != shown && main.bookListView.getChildCount() == 2);
			assertEquals("Seaside Holiday", title(main, PRICED));
		}
	}

	@Test
	public void unpaidBookAsksToActivateAndOpensThePayPage() throws Exception {
		MainActivity main = startMain();
		waitForList(main, 3);

		tap(main, PRICED);
		// Tapping an unpaid priced book opens this dialog, found by its title; its message names
		// the product by title and comment.
		AlertDialog activate = waitForDialog("课件尚未激活");
		assertTrue(message(activate).contains("产品:Seaside Holiday(Two cartoons at the beach)"));
		assertEquals("未激活", rowText(main, PRICED));
		// The positive button starts WebActivity for paying instead of a download.
		press(activate, DialogInterface.BUTTON_POSITIVE);

		Intent pay = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
		// productInfo is form-encoded: "Seaside Holiday(Two cartoons at the beach)" becomes
		// "Seaside+Holiday%28Two+cartoons+at+the+beach%29", with spaces as '+' and parentheses as
		// %28 and %29.
		assertEquals("http://www.bookshop.example:8184/AndroidDL/ylx/payBook.jsp?bookId=122&prices=6"
				+ "&productInfo=Seaside+Holiday%28Two+cartoons+at+the+beach%29", pay.getStringExtra(WebActivity.EXTRA_WEB_URL));
	}

	@Test
	public void payPageLinksLeaveForTheBrowserAndReportNoPayment() throws Exception {
		MainActivity main = startMain();
		waitForList(main, 3);

		WebActivity web = openPayPage(main);
		// A true result means the page's client took the link instead of letting the WebView load
		// it.
		assertTrue(click(web, "payresult://1##1##test##paid"));
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser gets the same link with its scheme changed from payresult to httpresult.
		assertEquals("httpresult://1##1##test##paid", browser.getDataString());
		assertNull(shadowOf(web).getNextStartedActivity()); // no BUY_OK back to the home screen
		assertFalse(web.isFinishing());
	}

	@Test
	public void freeBookDownloadsAndInstallsWithRowTextQueuedInstallingInstalled() throws Exception {
		MainActivity main = startMain();
		waitForList(main, 3);

		CountDownLatch queue = new CountDownLatch(1);
		// This blocking task is submitted before the tap, so the book's task queues behind it. The
		// test relies on the executor not running the book's task until the latch opens.
		main.executor.submit(() -> {
			queue.await();
			return null;
		});
		CountDownLatch packages = new CountDownLatch(1);
		// The latch goes to the server before the tap. The installing text is awaited while the
		// latch is closed, and the installed text only after it opens.
		server.holdPackages(packages);

		tap(main, FREE);
		await(() -> "安装列队中...".equals(rowText(main, FREE)));
		queue.countDown();
		await(() -> "安装中...".equals(rowText(main, FREE)));
		packages.countDown();
		await(() -> "已安装".equals(rowText(main, FREE)));
		assertEquals(1, book(main, FREE).getStatus());
		assertEquals(R.drawable.book_tag_install_ok, tag(main, FREE));

		// Once the row says installed, the test checks the database row, the saved package, the
		// cover taken from it and the latest test media directly.
		Book book = new BookDao(main).queryBookById(FREE);
		assertNotNull(book);
		assertEquals(1, book.getStatus());
		assertEquals("Three short cartoons", book.getAuthor());
		// The package name follows the id split: 121 gives 12_1.rxj in the peppa dir.
		assertTrue(new File(FileUtil.getPeppaDir(), "12_1.rxj").isFile());
		assertTrue(book.getIcon(), book.getIcon().endsWith("12_1.jpg") && new File(book.getIcon()).isFile()); // cover from the package
		assertEquals("01", new MediaDao(main).findLatestTestByBook(FREE).getMediaNo());
	}

	@Test
	public void installedBookOpensItsLatestVideoAndTheButtonsActOnTheLastVideo() throws Exception {
		// Installed at version 1 before the activity starts, so the list finds the book already
		// installed.
		installFromServer(FREE, 1);
		MediaDao dao = new MediaDao(org.robolectric.RuntimeEnvironment.getApplication());
		// findMedia fails the test if the book has no type-2 resource numbered 02.
		Resource second = findMedia(dao, FREE, "02", 2);
		dao.touchLastOpen(second.getResourceId()); // 02 was watched last

		MainActivity main = startMain();
		waitForList(main, 3);
		assertEquals(1, book(main, FREE).getStatus());
		assertEquals(R.drawable.book_tag_install_ok, tag(main, FREE));

		tap(main, FREE);
		// The open runs off the main thread, so the test polls until a started activity is
		// recorded.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoBgActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(new File(FileUtil.getPeppaDir(), "12_1.rxj").getPath(), open.getStringExtra("media_file_path"));
		assertEquals(FREE, open.getLongExtra("book_id", 0));
		assertEquals(second.getResourceId(), open.getLongExtra("media_id", 0));
		// The default of true makes the check strict: the intent must carry an explicit false.
		assertFalse(open.getBooleanExtra("autoPlay", true));
		// VideoBgActivity takes it (with the default child lock it plays through PlayerService).
		VideoBgActivity video = Robolectric.buildActivity(VideoBgActivity.class, open).create().get();
		Intent service = shadowOf(video).getNextStartedService();
		assertEquals(PlayerService.class.getName(), service.getComponent().getClassName());
		assertEquals(second.getResourceId(), service.getLongExtra("media_id", 0));

		// The buttons under the preview act on the last video.
		assertEquals(View.VISIBLE, main.playButton.getVisibility());
		main.playButton.performClick();
		// getNextStartedActivity consumes each intent, so each button's intent is the next one
		// recorded.
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoBgActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(second.getResourceId(), play.getLongExtra("media_id", 0));
		assertTrue(play.getBooleanExtra("autoPlay", false));

		main.speakerButton.performClick();
		Intent speaker = shadowOf(main).getNextStartedActivity();
		assertEquals(SpeakerActivity.class.getName(), speaker.getComponent().getClassName());
		assertEquals(FREE, speaker.getLongExtra("BookId", 0));
		assertEquals(second.getResourceId(), speaker.getLongExtra("MediaId", 0));

		// Book 121's reading text is numbered 01: no text goes with 02; after watching 01 the read button opens it.
		assertEquals(View.GONE, main.readButton.getVisibility());
		// Making 01 the latest watched and then pulling the list down makes the activity reload
		// and show the read button.
		dao.touchLastOpen(findMedia(dao, FREE, "01", 2).getResourceId());
		pullDown(main);
		// The type-3 resource numbered 01 is the one the read button must open.
		Resource text = findMedia(dao, FREE, "01", 3);
		await(() -> main.readButton.getVisibility() == View.VISIBLE);
		main.readButton.performClick();
		Intent read = shadowOf(main).getNextStartedActivity();
		assertEquals(TextActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(text.getResourceId(), read.getLongExtra("OpenMediaId", 0));
	}

	@Test
	public void updateCheckShowsItsDialogWhenTheServerHasANewerVersion() throws Exception {
		startMain();
		// The update check runs on start without any tap; its dialog is found by title once its
		// thread posts it.
		AlertDialog update = waitForDialog("有新版本了!");
		assertEquals("版本编号:1.1.1\n文件大小:6291456\n1. 新增三本书\n2. 修复了一些问题", message(update));
		press(update, DialogInterface.BUTTON_POSITIVE);
		Intent download = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://updates.example:8184/AndroidDL/app/studyapp-1.1.1.apk", download.getDataString());
	}

	@Test
	public void storageCheckWarnsWhenSpaceIsLow() throws Exception {
		// Drops the roomy stats registered in setUp, so only the low figures below apply.
		ShadowStatFs.reset();
		// At Robolectric's 4096-byte blocks, 1000 available blocks come to 4,096,000 bytes,
		// against the 4 GiB that setUp registered.
		ShadowStatFs.registerStats("/", 1 << 20, 1000, 1000); // 4 MB free
		startMain();
		AlertDialog warning = waitForDialog("提醒");
		assertEquals("存储空间不足，可能会影响程序的正常使用！", message(warning));
	}

	@Test
	public void packageWithWrongKjIdIsRefusedWithItsMessage() throws Exception {
		// A package built with "book_1" as its id, a text file and a cover; it is served in place
		// of book 121's package.
		File bad = TestSupport.writeRxj(new File(FileUtil.getTempDir(), "bad.rxj"), "book_1", null,
				"readme.txt", TestSupport.bytes("not a book"), "cover.jpg", TestSupport.smallJpeg());
		server.servePackage(FREE, java.nio.file.Files.readAllBytes(bad.toPath()));
		MainActivity main = startMain();
		waitForList(main, 3);

		tap(main, FREE);
		// The row shows this error text once the package is refused.
		await(() -> "文件格式有误".equals(rowText(main, FREE)));
		// Waits for the install thread to end before the database check, so a late write cannot
		// slip in after it.
		waitForWorkers();
		assertNull(new BookDao(main).queryBookById(FREE));
		// The row's status goes back to 0.
		assertEquals(0, book(main, FREE).getStatus());
	}

	@Test
	public void listLoadsOverAMobileNetworkThatNamesNoApn() throws Exception {
		writeCache(1, item(FREE, "Rainy Day Fun", 0, 0));
		// A connected mobile network whose extra info (the APN name) is null, as on many phones.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// Sets the type name by reflection, so getTypeName() on this info returns MOBILE.
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Removes the default networks, so the mobile one is the only network and the active one.
		network.clearAllNetworks();
		network.addNetwork(ShadowNetwork.newInstance(2), mobile);
		network.setActiveNetworkInfo(mobile);

		MainActivity main = startMain();
		waitForList(main, 3); // the server's three books replace the cached one
		assertEquals("6元", rowText(main, PRICED));
	}

	@Test
	public void cancelledFileDownloadAndPostReportNoSuccess() throws Exception {
		// A host that sends half of the body and the rest only after the task is cancelled.
		ServerSocket host = new ServerSocket(0);
		// accept gives up after 10 s rather than hanging if the task never connects.
		host.setSoTimeout(10000);
		String url = "http://127.0.0.1:" + host.getLocalPort() + "/AndroidDL/books/12_1.rxj";
		byte[] form = TestSupport.bytes("parentId=1");
		// Iteration 0 tests the form task that saves to a file and iteration 1 the post task; both
		// share the host socket and the form body.
		for (int i = 0; i < 2; i++) {
			// Copy-on-write, because the listener adds from the task's thread while the test
			// thread reads.
			List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
			DownloadListener2 listener = new DownloadListener2() {
				public void onStart() {
				}

				public void onError(Exception ex, int errorCode) {
					calls.add("error " + errorCode);
				}

				public void onSuccess(Object obj) {
					calls.add("success");
				}

				public void onProgress() {
					calls.add("progress");
				}
			};
			Context app = org.robolectric.RuntimeEnvironment.getApplication();
			CancellableThread task = i == 0
					? TaskFactory.createFormTask(app, url, new File(FileUtil.getTempDir(), "12_1.rxj").getPath(), form, "application/x-www-form-urlencoded", listener)
					: TaskFactory.createPostTask(app, url, form, "application/x-www-form-urlencoded", listener);
			task.start();
			Socket socket = host.accept();
			OutputStream out = socket.getOutputStream();
			// The header promises 2000 bytes: 1000 are sent before the cancel and the other 1000
			// after it.
			out.write(TestSupport.bytes("HTTP/1.1 200 OK\r\nContent-Length: 2000\r\nConnection: close\r\n\r\n"));
			out.write(new byte[1000]);
			await(() -> calls.contains("progress"));
			// Cancels while the body is incomplete. The remaining bytes sent next would let a task
			// that ignored the cancel finish and report success.
			task.onDone();
			out.write(new byte[1000]);
			// Waits up to 10 s for the thread; isAlive then shows that it ended rather than timed
			// out.
			task.join(10000);
			socket.close();
			assertFalse(task.isAlive());
			assertFalse(calls.toString(), calls.contains("success"));
		}
		host.close();
	}

	// ---- helpers

	private MainActivity startMain() {
		// setup runs create, start, resume and visible, so the activity's start-up threads are
		// already running when it returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	private static File cacheFile() {
		return new File(FileUtil.getPeppaDir(), ".book");
	}

	private static String item(long id, String title, int price, int userStatus) {
		// 122 gives "12_2", so the icon is 12_2.jpg and rxjFile is 12_2.rxj under BOOKS.
		String kj = (id / 10) + "_" + (id % 10);
		return "<item bookId=\"" + id + "\" title=\"" + title + "\" comment=\"cached\" ver=\"1\" forceUpdate=\"0\" icon=\""
				+ BOOKS + kj + ".jpg\" rxjFile=\"" + BOOKS + kj + ".rxj\" price=\"" + price + "\" userStatus=\"" + userStatus + "\"/>";
	}

	private static void writeCache(long updateTime, String... items) throws Exception {
		// The updateTime attribute lets a test tell this file from one the app writes later.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<books updateTime=\"" + updateTime + "\">\n");
		for (String item : items) {
			xml.append("  ").append(item).append("\n");
		}
		ToolUtils.writeBytes(cacheFile(), xml.append("</books>\n").toString().getBytes("UTF-8"));
	}

	/** What the app would have after installing the book: its package from the stand-in, through BookInstaller. */
	private static void installFromServer(long bookId, int version) throws Exception {
		// For 123 this gives "12_3", and the package is saved as 12_3.rxj in the peppa dir.
		String kj = (bookId / 10) + "_" + (bookId % 10);
		File rxj = new File(FileUtil.getPeppaDir(), kj + ".rxj");
		ToolUtils.writeBytes(rxj, download(BOOKS + kj + ".rxj"));
		byte[] xml = null;
		// The .rx file is a zip; only its first entry is read, and those bytes go to the installer
		// as the book's XML.
		ZipInputStream rx = new ZipInputStream(new java.io.ByteArrayInputStream(download(BOOKS + kj + ".rx")));
		ZipEntry first = rx.getNextEntry();
		assertNotNull(first);
		// readAllBytes on a ZipInputStream stops at the end of the current entry.
		xml = rx.readAllBytes();
		rx.close();
		int result = BookInstaller.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
				.install(bookId / 10, String.valueOf(bookId % 10), version, xml, rxj);
		// The installer's result 1 is taken as success; any other value fails the test during
		// setup.
		assertEquals(1, result);
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** Tap on the priced book, accept the activation dialog, and start the pay page the app asks for. */
	private WebActivity openPayPage(MainActivity main) throws Exception {
		// Closes every dialog still showing, such as the update dialog, so the activation dialog
		// is the one found.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dismiss();
			}
		}
		tap(main, PRICED);
		press(waitForDialog("课件尚未激活"), DialogInterface.BUTTON_POSITIVE);
		Intent pay = shadowOf(main).getNextStartedActivity();
		// The recorded pay intent is started by hand, because Robolectric only records activities
		// that the app starts.
		return Robolectric.buildActivity(WebActivity.class, pay).setup().get();
	}

	/** A tap on a link of the page: the WebView asks its client first. */
	private static boolean click(WebActivity web, String url) {
		WebView view = (WebView) web.findViewById(R.id.webView1);
		// Calls the client directly, since Robolectric's WebView does not load pages.
		WebViewClient client = shadowOf(view).getWebViewClient();
		boolean handled = client.shouldOverrideUrlLoading(view, url);
		ShadowLooper.idleMainLooper();
		return handled;
	}

	private static void waitForList(MainActivity main, int size) throws Exception {
		// Besides the size, every row must be laid out and no list, download or update thread may
		// still run, so later reads see a settled list.
		await(() -> main.bookList != null && main.bookList.size() == size
				&& main.bookListView.getChildCount() == size && !updaterRunning());
	}

	private static BookInfo book(MainActivity main, long id) {
		List<BookInfo> list = main.bookList;
		// A null list or a missing id gives null, which conditions inside await treat as not yet.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i).getBookId() == id) {
				return list.get(i);
			}
		}
		return null;
	}

	private static int position(MainActivity main, long id) {
		for (int i = 0; i < main.bookList.size(); i++) {
			if (main.bookList.get(i).getBookId() == id) {
				return i;
			}
		}
		throw new AssertionError("no book " + id + " in the list");
	}

	private static View row(MainActivity main, long id) {
		// Idles first so the adapter's latest data is laid out. The child index is the position
		// minus the first visible position, and the child is null when the row is off screen.
		ShadowLooper.idleMainLooper();
		int position = position(main, id);
		View row = main.bookListView.getChildAt(position - main.bookListView.getFirstVisiblePosition());
		assertNotNull("row of " + id + " not shown", row);
		return row;
	}

	private static String rowText(MainActivity main, long id) {
		return ((TextView) row(main, id).findViewById(R.id.textView3)).getText().toString();
	}

	private static String title(MainActivity main, long id) {
		return ((TextView) row(main, id).findViewById(R.id.textView1)).getText().toString();
	}

	private static int tag(MainActivity main, long id) {
		return shadowOf(((ImageView) row(main, id).findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
	}

	private static void tap(MainActivity main, long id) {
		int position = position(main, id);
		// Passes the position as both the position and the id.
		main.bookListView.performItemClick(row(main, id), position, position);
		ShadowLooper.idleMainLooper();
	}

	/** Drags the list down by 400 px and lets go, as a finger would. */
	private static void pullDown(MainActivity main) {
		View list = main.refreshableView;
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
		// There are twenty moves, y from 40 to 420 in 20 px steps, each stamped t + y ms; with the
		// down at 20 the finger travels 400 px.
		for (int y = 40; y <= 420; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 420, 0));
		ShadowLooper.idleMainLooper();
	}

	private static AlertDialog waitForDialog(String title) throws Exception {
		// A one-slot array lets the lambda hand the match out.
		final AlertDialog[] found = new AlertDialog[1];
		await(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && d.isShowing()
						&& title.equals(String.valueOf(((ShadowAlertDialog) shadowOf(d)).getTitle()))) {
					found[0] = (AlertDialog) d;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String message(AlertDialog dialog) {
		// A missing message likewise reads as "null".
		return String.valueOf(((ShadowAlertDialog) shadowOf(dialog)).getMessage());
	}

	private static Resource findMedia(MediaDao dao, long bookId, String no, int type) {
		// listByBookAndType returns untyped objects, and each is cast to Resource.
		for (Object o : dao.listByBookAndType(bookId, type)) {
			Resource r = (Resource) o;
			if (no.equals(r.getMediaNo())) {
				return r;
			}
		}
		throw new AssertionError("no media " + no + " of type " + type + " in book " + bookId);
	}

	private static boolean updaterRunning() {
		// Frames are matched by exact class name, so code in nested or anonymous classes of these,
		// whose names carry '$', is not counted.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				String c = frame.getClassName();
				if (c.equals(BookListUpdater.class.getName()) || c.equals(BookDownloadTask.class.getName())
						|| c.equals(UpdateChecker.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** How many list updaters wait for the server. */
	private static int updatersAsking() {
		int asking = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			boolean updater = false, request = false;
			for (StackTraceElement frame : stack) {
				// A thread counts when its stack holds both an updater frame and an HttpClient
				// frame, that is, an updater inside a request.
				updater |= frame.getClassName().equals(BookListUpdater.class.getName());
				request |= frame.getClassName().equals(HttpClient.class.getName());
			}
			asking += updater && request ? 1 : 0;
		}
		return asking;
	}

	/**
	 * Runs the main looper until the condition holds, its clock going on with the real one (the
	 * app's delayed messages come due); the app's threads get up to 10 s.
	 */
	private static void await(TestSupport.Condition condition) throws Exception {
		// Each round advances the looper 50 ms and, while the condition fails, sleeps 50 ms of
		// real time; 200 rounds cap the wait.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.holds()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached");
	}

	/** Until the app's list, install and update threads have ended. */
	private static void waitForWorkers() throws Exception {
		// Uses updaterRunning, so download and update-check threads are waited for as well as list
		// updaters.
		await(() -> !updaterRunning());
	}
}
