/*
 * Opens a book's latest resource in VideoBgActivity after checking that the file is on storage.
 * run looks up the book in the database, then its latest resource. If the file exists, it opens
 * the resource at once; if not, it asks whether to download it again, and DownloadStartCallback or
 * SkipDownloadCallback handles the answer. The failure and direct-open paths send 4100 to close
 * the loading dialog, while the dialog paths leave that to their callbacks.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.widget.Toast;

import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Book;
import com.bribevex.app.video.model.BookInfo;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.util.DialogUtils;
import com.bribevex.app.video.book.BookResourceLoader;

import java.io.File;

/**
 * 运行任务，打开图书
 */
final class BookOpenRunnable implements Runnable {
	final MainActivity activity;
	private final BookInfo book;

	BookOpenRunnable(MainActivity activity, BookInfo book) {
		this.activity = activity;
		this.book = book;
	}

	/**
	 * Builds the player intent from a BookResourceLoader over the resource, with autoPlay set to
	 * false. The file path, book id and media id come from the loader.
	 */
	public final void openBook(Resource media) {
		MediaSource video = new BookResourceLoader(activity, media, false);
		Intent intent = new Intent(activity, VideoBgActivity.class);
		intent.putExtra("media_file_type", 40963);
		intent.putExtra("media_file_path", video.getFilePath());
		intent.putExtra("book_id", video.getBookId());
		intent.putExtra("media_id", video.getMediaId());
		intent.putExtra("autoPlay", false);
		activity.startActivity(intent);
	}

	@Override
	public final void run() {
		/* 读取最新资源版本信息 */
		BookDao bookdao = new BookDao(activity);
		// A null result here, or from the resource lookup, ends with a toast and the
		// dialog-closing message, without opening anything.
		Book objBook = bookdao.queryBookById(book.getBookId());
		if (objBook != null) {
			/* 打开适用的最新资源文件 */
			MediaDao mediadao = new MediaDao(activity);
			Resource media = mediadao.findLatestTestByBook(objBook.getBookId());
			/* 判断媒体文件在SD卡中是否存在 */
			if (media != null) {
				File file = new File(media.getPath());
				// If the file is missing, the loading dialog stays open while the user chooses.
				// Either choice reaches openBook, at once or when the download ends.
				if (file.exists()) {
					openBook(media);
					/* 关闭读条对话框 */
					activity.handler.sendEmptyMessage(4100);
				} else {
					DialogUtils.showIconDialog(activity, "提示", android.R.drawable.ic_dialog_alert,
						"资源文件已被删除？\n"
							+ "您需要重新下载该资源文件吗？\n\n"
							+ "提示：缺少资源文件将无法显示字幕及对应的资料！", "下载", new DownloadStartCallback(
							this, book, file, media), "以后再说", new SkipDownloadCallback(this, media));
				}
			} else {
				Toast.makeText(activity, "读取媒体文件信息失败！", Toast.LENGTH_SHORT).show();
				/* 关闭读条对话框 */
				activity.handler.sendEmptyMessage(4100);
			}
		} else {
			Toast.makeText(activity, "读取媒体文件信息失败！", Toast.LENGTH_SHORT).show();
			/* 关闭读条对话框 */
			activity.handler.sendEmptyMessage(4100);
		}
	}
}
