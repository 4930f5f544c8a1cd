/*
 * Completes a book install once the icon request returns. It opens the response body as an RXJ
 * container, exports entry 1 as a .jpg named after the book id, and reads entry 0 as icon data.
 * These are passed with the downloaded archive to BookInstaller. A positive result refreshes the
 * activity's unlock info and reports onFinish. Other results, exceptions and a null response
 * become onError messages on the owning task's listener. The container is closed in the finally
 * block whenever it was opened.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.book.BookInstaller;
import com.alrelor.android.tools.download.HttpResponse;
import com.alrelor.android.tools.download.DownloadListener2;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.RXJ_FS;

import java.io.File;

final class BookInstallCallback implements DownloadListener2 {
    final BookDownloadTask owner;
    private final int version;
    private final String bookPath;
    private final long bookId;
    private final String groupName;
    private final File file;
    BookInstallCallback(BookDownloadTask owner, String bookPath, long bookId, String groupName, int version, File file) {
        this.owner = owner;
        this.bookPath = bookPath;
        this.bookId = bookId;
        this.groupName = groupName;
        this.version = version;
        this.file = file;
    }

    public final void onStart() {

    }

    public final void onError(Exception paramException, int paramInt) {
        if(this.owner.listener != null) {
            this.owner.listener.onError("文件下载失败!");
        }
    }

    public final void onSuccess(Object obj) {
        if (obj != null) {
            HttpResponse response = (HttpResponse) obj;
            // The container is opened from the in-memory body under the icon file name; a null
            // return is reported as an error instead of installing.
            RXJ_FS rxjFs = RXJ_FS.openFile(bookPath, null, response.getBody());
            try {
                if (rxjFs != null) {
                    String iconName = FileUtil.getPeppaDir() + File.separator + bookId + ".jpg";
                    rxjFs.exportFileData(1, iconName);
                    byte[] iconData = rxjFs.readFileData(0);

                    // Result codes: a value above zero is success, and -4 gets its own message.
                    // Any other value, including zero, is reported with the code appended, so -2
                    // yields the install-failed text followed by -2.
                    int resultCode = BookInstaller.getInstance(this.owner.activity).install(bookId, groupName, version, iconData, file);

                    if (resultCode > 0) {
                        this.owner.activity.refreshUnlockInfo();
                        if(this.owner.listener != null) {
                            this.owner.listener.onFinish();
                        }
                    } else if (resultCode == -4) {
                        if(this.owner.listener != null) {
                            this.owner.listener.onError("文件校验失败！");
                        }
                    } else {
                        if(this.owner.listener != null) {
                            this.owner.listener.onError("安装失败！" + resultCode);
                        }
                    }
                } else {
                    if(this.owner.listener != null) {
                        this.owner.listener.onError("配置文件读取失败！");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(this.owner.listener != null) {
                    this.owner.listener.onError("安装失败！" + e.getMessage());
                }
            } finally {
                // Errors from closing are swallowed so they cannot replace the result already
                // reported.
                try {
                    if (rxjFs != null) {
                        rxjFs.closeFile();
                    }
                } catch (Exception e1) {
                }
            }
        } else {
            if(this.owner.listener != null) {
                this.owner.listener.onError("文件下载失败!");
            }
        }
    }

    public final void onProgress() {

    }
}
