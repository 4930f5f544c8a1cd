/*
 * Background job that downloads a book's archive into the app storage directory and then starts
 * installing it. run reports onStart and downloads the archive synchronously. If a file results,
 * it reads the id embedded in the archive and sends a second request for the icon URL.
 * Installation finishes in BookInstallCallback once that request returns. Every failure goes to
 * the optional listener's onError, and the callbacks read the task's public fields.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.model.BookInfo;
import com.alrelor.android.tools.download.HttpClient;
import com.alrelor.android.tools.download.HttpResponse;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.RXJ_FS;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.File;

final class BookDownloadTask implements Runnable {
    final MainActivity activity;
    public BookInfo book = null;
    public String url = null;
    public BookInstallListener listener = null;
    public BookDownloadTask(MainActivity activity, BookInfo book, String url, BookInstallListener listener) {
        this.activity = activity;
        this.book = book;
        this.url = url;
        this.listener = listener;
    }

    private File downloadBook() {
        File file = null;

        String rxjFileName = ToolUtils.fileNameFromUrl(book.getRxjFile());
        String message = "下载.rxj文件:" + book.getRxjFile();

        // A null response is treated as a failed download; otherwise the body is written under the
        // storage directory, using a file name derived from the archive URL.
        HttpResponse response = HttpClient.request(activity, book.getRxjFile(), null, activity.androidUtil.getHeaders(), "application/x-www-form-urlencoded", 0L, new BookDownloadErrorCallback(this));
        if (response != null) {
            File bookFile = new File(FileUtil.getPeppaDir() + File.separator + rxjFileName);
            if (ToolUtils.writeBytes(bookFile, response.getBody())) {
                file = bookFile;
            } else {
                if (listener != null)
                    listener.onError("文件保存失败!");
            }
        } else {
            if (listener != null)
                listener.onError("文件下载失败!");
        }

        return file;
    }

    private boolean installBook(File dstFile, int ver, String iconUrl) {
        boolean success = false;
        // The embedded id must be digits, an underscore, then digits, for example 12_3.
        // parseBookId and parseGroupId derive from it the book id and group id passed to the
        // install callback.
        String intIdStr = RXJ_FS.RXJ_FS_getKJ_ID(dstFile.getPath());
        String message = "file:" + dstFile.getPath();
        message = "bookName:|" + intIdStr + "|";
        if (intIdStr != null && ToolUtils.matchesRegex(intIdStr, "\\d+_\\d+")) {
            final long parentId = FileUtil.parseBookId(intIdStr);
            final String groupId = FileUtil.parseGroupId(intIdStr);
            message = "parentId:" + parentId + " groupId:" + groupId;
            long appId = FileUtil.getAppId(activity);

            String iconFileName = ToolUtils.fileNameFromUrl(iconUrl);
            // The icon request carries the install callback, so installation waits for it; the
            // icon file name becomes the callback's bookPath argument.
            HttpClient.request(activity, iconUrl, null, activity.androidUtil.getHeaders(), "application/x-www-form-urlencoded", 0L, new BookInstallCallback(this, iconFileName, parentId, groupId, ver, dstFile));
        } else {
            if (listener != null) {
                listener.onError("文件格式有误");
            }
        }

        return success;
    }

    public final void run()
    {
        if (listener != null) {
            listener.onStart();
        }
        if (book != null) {
            File file = downloadBook();
            // Installation runs only when a file was saved and still exists; downloadBook has
            // already reported any error.
            if (file != null && file.exists()) {
                installBook(file, book.getVersion(), url);
            }
        } else {
            if (listener != null) {
                listener.onError("参数空");
            }
        }
    }
}
