/*
 * Runs the main screen: a refreshable list of books, a banner for the current video with play,
 * speaker and read buttons, and a bottom menu. onCreate binds the views, starts an update check on
 * its own thread and a storage check after 2 s, builds the menu and wires the listeners. It then
 * handles any purchase result carried by the launching intent; onNewIntent does the same for later
 * intents. handleBookStatus routes a book by its status to opening, an update dialog or a purchase
 * query. Installs queue on a one-thread executor, and onResume reloads the book list and refreshes
 * the video unlock flags.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bribevex.app.video.book.PlayTimeSettings;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.BookInfo;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.download.TaskFactory;
import com.alrelor.android.tools.util.DialogUtils;
import com.alrelor.android.tools.util.ToolUtils;
import com.alrelor.android.tools.view.RefreshableView.RefreshableView;
import com.alrelor.android.tools.view.menu.BottomMenuView;
import com.alrelor.android.tools.view.menu.MenuItem;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends MyActivity {
	private static final int SMALL_CACHE_SIZE = 10 * 1024 * 1024;
	private static final int LARGE_CACHE_SIZE = 50 * 1024 * 1024;
	/**
	 * Message codes sent to handler; within this activity each value differs from the others, so
	 * each message kind is told apart by its code.
	 */
	private static final int MSG_UPDATE_VIDEO = 4097;
	private static final int MSG_REFRESH_LIST = 4098;
	private static final int MSG_REFRESH = 4099;
	private static final int MSG_HIDE_PROGRESS = 4100;
	private static final int MSG_INSTALL_QUEUED = 4101;
	private static final int MSG_ERROR = 4102;
	private static final int MSG_LOW_STORAGE = 4103;
	ImageView videoImage = null;
	RefreshableView refreshableView = null;
	ListView bookListView = null;
	private Button messageButton = null;
	ProgressBar progressBar = null;
	private BottomMenuView bottomMenu = null;
	ImageButton playButton = null;
	ImageButton speakerButton;
	ImageButton readButton;
	List<BookInfo> bookList = null;
	MediaSource currentVideo = null;
	/**
	 * Starts true and is recomputed on every onResume, so video access counts as restricted until
	 * the first resume has read the settings.
	 */
	boolean isRestricted = true;
	boolean isTestEnabled = true;
	MainMessageHandler handler = new MainMessageHandler(this);
	/**
	 * One worker thread, so book downloads submitted by installBook run one at a time in
	 * submission order, and later ones wait in the queue.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(1);

	/**
	 * Sends the book id, price and title as query parameters, with the title URL-encoded so spaces
	 * or '&' cannot split the query, and opens the page in WebActivity under the "WEB_URL" extra.
	 */
	void openPayPage(long bookId, int price, String bookTitle) {
		Intent intent = new Intent(this, WebActivity.class);
		String url = "http://www.bookshop.example:8184/AndroidDL/ylx/payBook.jsp?" //
				+ "bookId=" + bookId //
				+ "&prices=" + price //
				+ "&productInfo=" + ToolUtils.urlEncode(bookTitle);
		intent.putExtra("WEB_URL", url);
		startActivity(intent);
	}

	/**
	 * Called for the launching intent and for every new intent; nothing happens unless the
	 * "BUY_OK" extra is true, and a missing extra counts as false.
	 */
	private void handleBuyResult(Intent intent) {
		if (intent == null) {
			return;
		}
		boolean isBuySuccess = intent.getBooleanExtra("BUY_OK", false);
		if (isBuySuccess) {
			setStatusMessage("\u652f\u4ed8\u6210\u529f\uff01\u6b63\u5728\u5237\u65b0\u7ed3\u679c\uff0c\u8bf7\u7a0d\u540e...");
			// poll the purchase result several times after payment
			handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
			// The five messages are independent, so all of them fire, at 1, 3, 5, 7 and 9 s; a
			// second successful intent queues five more on top.
			handler.sendEmptyMessageDelayed(MSG_REFRESH, 3 * 1000);
			handler.sendEmptyMessageDelayed(MSG_REFRESH, 5 * 1000);
			handler.sendEmptyMessageDelayed(MSG_REFRESH, 7 * 1000);
			handler.sendEmptyMessageDelayed(MSG_REFRESH, 9 * 1000);
			// Runs once, 10 s after payment and so after the last poll, on the Timer's own
			// background thread rather than the UI thread.
			new Timer().schedule(new UpdateTimerTask(this), 10000);
		}
	}

	/**
	 * Status 1 opens the book. Status 2 offers an optional update with a second action, and status
	 * 3 shows a dialog whose only action is BookOpenCallback. Statuses 0 and 4 ask the server for
	 * the purchase result, and any other value shows a toast containing the raw status number. A
	 * null book is ignored.
	 */
	void handleBookStatus(BookInfo bookInfo) {
		if (bookInfo == null) {
			return;
		}
		if (bookInfo.getStatus() == 1) { // ready
			showLoadingAndOpen(bookInfo);
		} else if (bookInfo.getStatus() == 2) { // update available
			DialogUtils.showIconDialog(this, //
					"\u63d0\u793a", //
					android.R.drawable.ic_dialog_alert, //
					"\u8be5\u4e66\u7c4d\u6709\u6700\u65b0\u66f4\u65b0\uff0c\u60a8\u9700\u8981\u66f4\u65b0\u5417\uff1f\n\n\u6ce8\u610f\uff1a\u66f4\u65b0\u540e\u8be5\u4e66\u7c4d\u5c06\u88ab\u91cd\u7f6e\u4e3a\u521d\u59cb\u72b6\u6001\u3002\uff08\u4e0d\u66f4\u65b0\u4e0d\u5f71\u54cd\u4f7f\u7528\uff09", //
					"\u66f4\u65b0", //
					new BookUpdateCallback(this, bookInfo), //
					"\u4ee5\u540e\u518d\u8bf4", //
					new BookRemoveCallback(this, bookInfo));
		} else if (bookInfo.getStatus() == 3) { // update required
			DialogUtils.showIconDialog(this, //
					"\u63d0\u793a", //
					android.R.drawable.ic_dialog_alert, //
					"\u8be5\u4e66\u7c4d\u9700\u8981\u66f4\u65b0\u540e\u624d\u80fd\u7ee7\u7eed\u89c2\u770b\uff0c\u60a8\u73b0\u5728\u5c31\u66f4\u65b0\u5417\uff1f", //
					"\u66f4\u65b0", //
					new BookOpenCallback(this, bookInfo), //
					"\u4ee5\u540e\u518d\u8bf4", //
					null);
		} else if (bookInfo.getStatus() == 0 //
				|| bookInfo.getStatus() == 4) { // check purchase
			checkBuyResult(bookInfo);
		} else {
			Toast.makeText(this, "\u4e66\u7c4d\u72b6\u6001\u9519\u8bef\uff01" + bookInfo.getStatus(), Toast.LENGTH_SHORT).show();
		}
	}

	void installBook(BookInfo bookInfo, String saveTo) {
		// The status text is set before the message is sent, so whatever the message redraws
		// already shows the queued state.
		bookInfo.setStatusText("\u5b89\u88c5\u5217\u961f\u4e2d...");
		handler.sendEmptyMessage(MSG_INSTALL_QUEUED);
		// The progress callback is tied to this bookInfo, so progress from this task is reported
		// against this book.
		BookDownloadTask task = new BookDownloadTask(this, bookInfo, saveTo, new InstallProgressCallback(this, bookInfo));
		executor.submit(task);
	}

	/**
	 * Shows a message on the message bar above the book list.
	 */
	void setStatusMessage(String message) {
		// Relies on bindViews having run in onCreate; before that messageButton is still null.
		messageButton.setText(message);
		messageButton.setVisibility(View.VISIBLE);
	}

	/**
	 * "Later" on the optional update: the installed version stays in use and the book opens.
	 */
	void openWithoutUpdate(BookInfo bookInfo) {
		showLoadingAndOpen(bookInfo);
	}

	/**
	 * Shows the spinner first and only then queues the open work 100 ms later on the calling
	 * thread's looper, so the spinner can be drawn before the book opens; the caller must be on a
	 * looper thread such as the UI thread.
	 */
	final void showLoadingAndOpen(BookInfo bookInfo) {
		progressBar.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new BookOpenRunnable(this, bookInfo), 100);
	}

	/**
	 * Each cast must match the view type in activity_main, or the lookup throws
	 * ClassCastException.
	 */
	private void bindViews() {
		videoImage = (ImageView) findViewById(R.id.imageViewVideo);
		refreshableView = (RefreshableView) findViewById(R.id.refreshableView1);
		bookListView = (ListView) findViewById(R.id.listView1);
		messageButton = (Button) findViewById(R.id.buttonMessage);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		bottomMenu = (BottomMenuView) findViewById(R.id.bottomMenuView1);
		playButton = (ImageButton) findViewById(R.id.imageButtonPlay);
		speakerButton = (ImageButton) findViewById(R.id.imageButtonSpeaker);
		readButton = (ImageButton) findViewById(R.id.imageButtonRead);
	}

	/**
	 * POSTs the common form-encoded parameters, with the book id in the query, and
	 * PriceCheckListener gets the response for this particular book.
	 */
	final void checkBuyResult(BookInfo bookInfo) {
		String url = "http://www.bookshop.example:8184/AndroidDL/ylx/resultBuyBook.jsp?bookId=" + bookInfo.getBookId();
		TaskFactory.createPostTask(this, //
				url, //
				androidUtil.getPostParams(), //
				"application/x-www-form-urlencoded", //
				new PriceCheckListener(this, bookInfo)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bindViews();
		// The update check runs on its own thread so onCreate does not wait for it.
		new Thread(new UpdateChecker(this)).start();
		new Timer().schedule(new StorageCheckTask(this), 2000);
		{
			// Menu order is video, speaker, optional read, words, then settings. The read entry is
			// added only when R.string.read converts to true, with true passed as the fallback.
			MenuItem item = null;
			item = new MenuItem(R.drawable.main_bottom_menu_video, "\u52a8\u753b", true, null);
			bottomMenu.addItem(item);
			item = new MenuItem(R.drawable.main_bottom_menu_speaker, "\u5c0f\u5587\u53ed", false, new SpeakerClickListener(this));
			bottomMenu.addItem(item);
			if (ToolUtils.toBoolean(getString(R.string.read), true)) {
				item = new MenuItem(R.drawable.main_bottom_menu_read, "\u8d44\u6599", false, new ReadClickListener(this));
				bottomMenu.addItem(item);
			}
			item = new MenuItem(R.drawable.main_bottom_menu_dict, "\u8bcd\u6c47", false, new WordsClickListener(this));
			bottomMenu.addItem(item);
			item = new MenuItem(R.drawable.main_bottom_menu_settings, "\u8bbe\u7f6e", false, new SettingsClickListener(this));
			bottomMenu.addItem(item);
		}
		messageButton.setOnClickListener(new NoOpClickListener(this));
		// A cache colour hint of 0 is transparent, so the list background still shows through
		// while scrolling.
		bookListView.setCacheColorHint(0);
		bookListView.setAdapter(new BookListAdapter(this));
		bookListView.setOnItemClickListener(new BookItemClickListener(this));
		refreshableView.setOnRefreshListener(new RefreshListener(this));
		playButton.setOnClickListener(new PlayLastClickListener(this));
		speakerButton.setOnClickListener(new LastPlayClickListener(this));
		// The launching intent may already carry a purchase result; later intents reach the same
		// handler through onNewIntent.
		handleBuyResult(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleBuyResult(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sizes the banner to the screen width and banner height and shows the loading image. With no
	 * valid current video it hides all three buttons and shows the default image instead.
	 * Otherwise it looks up the text resource for the video's book and number.
	 */
	void updateVideoLayout() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoImage.getLayoutParams();
		params.width = resourceHelper.getScreenWidth();
		params.height = resourceHelper.getBannerHeight();
		videoImage.setImageResource(R.drawable.video_loading);
		if (currentVideo == null || !currentVideo.isValid()) {
			playButton.setVisibility(View.GONE);
			readButton.setVisibility(View.GONE);
			speakerButton.setVisibility(View.GONE);
			videoImage.setImageResource(R.drawable.video_default);
			return;
		}
		currentVideo.setCoverCallback(new CoverImageCallback(this));
		Resource resource = new MediaDao(this).findByBookAndNo(currentVideo.getBookId(), currentVideo.getNo());
		if (resource == null) {
			readButton.setVisibility(View.GONE);
			// The listener is cleared along with hiding, so a resource from an earlier video
			// cannot be opened.
			readButton.setOnClickListener(null);
		} else {
			readButton.setVisibility(View.VISIBLE);
			readButton.setOnClickListener(new OpenTextClickListener(this, resource));
		}
		playButton.setVisibility(View.VISIBLE);
		speakerButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The config value indexes DAY_LIMIT_OPTIONS, so it must lie within that array. Cases 0 and 1
	 * count tests from ToolUtils.dayStartMillis(-2) and cases 2 to 4 count from dayStartMillis(0),
	 * divided by 1000 to pass seconds. Cases 0 to 2 call checkUnlockState only when the count is
	 * 0. Case 3 calls it when fewer than 2 tests are found: a count of 1 gives 2 - 1 = 1 and calls
	 * it. Case 4 uses 3 as the limit, and case 5 does nothing.
	 */
	public final void refreshUnlockInfo() {
		int checkCount = 0;
		PlayTimeSettings settings = new PlayTimeSettings(this);
		int videoOpenConfig = settings.getVideoOpenConfig();
		String info = "\u89c6\u9891\u5f00\u542f\u65b9\u5f0f:" + videoOpenConfig + "[" + PlayTimeSettings.DAY_LIMIT_OPTIONS[videoOpenConfig] + "]";
		MediaDao dao = new MediaDao(this);
		switch (videoOpenConfig) {
		case 0:
			checkCount = dao.countEffectiveTests(ToolUtils.dayStartMillis(-2) / 1000);
			if (checkCount > 0) {
				break;
			}
			info = "\u5df2\u6210\u529f\u89e3\u9501" + checkUnlockState(settings.isOpenVideoTest()) + "\u4e2a\u89c6\u9891";
			break;
		case 1:
			checkCount = dao.countEffectiveTests(ToolUtils.dayStartMillis(-2) / 1000);
			if (checkCount > 0) {
				break;
			}
			info = "\u5df2\u6210\u529f\u89e3\u9501" + checkUnlockState(settings.isOpenVideoTest()) + "\u4e2a\u89c6\u9891";
			break;
		case 2:
			checkCount = dao.countEffectiveTests(ToolUtils.dayStartMillis(0) / 1000);
			if (checkCount > 0) {
				break;
			}
			info = "\u5df2\u6210\u529f\u89e3\u9501" + checkUnlockState(settings.isOpenVideoTest()) + "\u4e2a\u89c6\u9891";
			break;
		case 3:
			checkCount = dao.countEffectiveTests(ToolUtils.dayStartMillis(0) / 1000);
			if (checkCount < 2) {
				info = "\u53ef\u4ee5\u89e3\u9501" + (2 - checkCount) + "\u4e2a\u89c6\u9891";
				info = "\u5df2\u6210\u529f\u89e3\u9501" + checkUnlockState(settings.isOpenVideoTest()) + "\u4e2a\u89c6\u9891";
			}
			break;
		case 4:
			checkCount = dao.countEffectiveTests(ToolUtils.dayStartMillis(0) / 1000);
			if (checkCount < 3) {
				info = "\u53ef\u4ee5\u89e3\u9501" + (3 - checkCount) + "\u4e2a\u89c6\u9891";
				info = "\u5df2\u6210\u529f\u89e3\u9501" + checkUnlockState(settings.isOpenVideoTest()) + "\u4e2a\u89c6\u9891";
			}
			break;
		case 5:
			break;
		}
	}

	/**
	 * Returns 0 only when test mode is on and pending tests remain; otherwise it calls
	 * touchPendingTests and returns 1. Callers therefore touch pending tests only in the branches
	 * that call this method.
	 */
	private int checkUnlockState(boolean isTest) {
		int state = 1;
		String message = null;
		MediaDao dao = new MediaDao(this);
		if (isTest) {
			int checkCount = dao.countPendingTests();
			if (checkCount > 0) {
				state = 0;
				message = "\u8fd8\u6709" + checkCount + "\u4e2a\u89c6\u9891\u4e3a\u7b54\u9898.\u65e0\u6cd5\u89e3\u9501\u65b0\u7684\u89c6\u9891.";
			} else {
				dao.touchPendingTests();
			}
		} else {
			dao.touchPendingTests();
		}
		return state;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on a new thread on every resume, including the first one after
		// onCreate.
		new Thread(new BookListUpdater(this)).start();
		PlayTimeSettings settings = new PlayTimeSettings(this);
		// Config 5 is the only value that lifts the restriction.
		isRestricted = settings.getVideoOpenConfig() != 5;
		isTestEnabled = settings.isOpenVideoTest();
	}
}
