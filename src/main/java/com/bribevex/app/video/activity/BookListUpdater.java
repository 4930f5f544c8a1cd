/*
 * Background refresh of the book catalogue and the current video. run shows the progress bar,
 * rebuilds the current media loader and, if enabled, parses the cached XML list from the storage
 * directory. It then refreshes unlock info and fetches the list from the server, comparing it with
 * the cached update time. parseBookList turns each item into a BookInfo whose status compares the
 * server version with the installed book, then swaps the activity's list on the UI thread. The
 * remote body replaces the cache only when its updateTime is newer.
 */
package com.bribevex.app.video.activity;

import android.widget.BaseAdapter;

import com.bribevex.app.video.book.BookResourceLoader;
import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Book;
import com.bribevex.app.video.model.BookInfo;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.download.HttpClient;
import com.alrelor.android.tools.download.HttpResponse;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class BookListUpdater implements Runnable {
    final MainActivity activity;
    /**
     * When false, set by the second constructor, the cache file is skipped, so the remote list is
     * compared against an update time of 0.
     */
    private boolean useLocalCache = true;
    private boolean checkRemote = true;

    public BookListUpdater(MainActivity activity) {
        this.activity = activity;
        this.useLocalCache = true;
        this.checkRemote = true;
    }
    public BookListUpdater(MainActivity activity, byte b) {
        this.activity = activity;
        this.useLocalCache = false;
        this.checkRemote = true;
    }

    /**
     * Returns the root's updateTime, with 0 as the parse fallback, or -1 for a null root. Items
     * are parsed and published only when that time is strictly greater than lastUpdateTime.
     */
    private long parseBookList(Element root, long lastUpdateTime) {
        long newUpdateTime = -1;

        if(root != null) {
            List<Book> local_books = new BookDao(activity).queryAllBooks();
            List<BookInfo> infos = new ArrayList<BookInfo>();
            newUpdateTime = ToolUtils.toLong(root.getAttribute("updateTime"), 0);
            String message = "updateTime:"+lastUpdateTime+" newUpdateTime:"+newUpdateTime;
            if(newUpdateTime > lastUpdateTime) {
                NodeList elements = root.getElementsByTagName("item");
                for(int i =0; elements != null && i < elements.getLength(); i ++) {
                    Element element = (Element)elements.item(i);
                    long id = ToolUtils.toLong(element.getAttribute("bookId"), 0);
                    String title = ToolUtils.toTrimmedString(element.getAttribute("title"), "");
                    String comment = ToolUtils.toTrimmedString(element.getAttribute("comment"), "");
                    int ver = ToolUtils.toInt(element.getAttribute("ver"), 0);
                    int forceUpdate = ToolUtils.toInt(element.getAttribute("forceUpdate"), 0);
                    String icon = ToolUtils.toTrimmedString(element.getAttribute("icon"), "");
                    String rxjFile = ToolUtils.toTrimmedString(element.getAttribute("rxjFile"), "");
                    int price = ToolUtils.toInt(element.getAttribute("price"), -1);
                    int _status = ToolUtils.toInt(element.getAttribute("userStatus"), 0);
                    // Items whose bookId is missing or not positive are skipped.
                    if(id > 0) {
                        Book book = findLocalBook(local_books, id);
                        // Status values: a local book with status above 0 gives 1 when up to date,
                        // 2 when the server ver is higher, and 3 when it is higher and forceUpdate
                        // is above 0. Otherwise the status is 4 if userStatus is above 0, else 0.
                        // Example: local version 2, ver 3 and forceUpdate 1 give 3.
                        if(book != null && book.getStatus() > 0) {
                            if(book.getVersion() < ver) {
                                if(forceUpdate > 0) {
                                    infos.add(new BookInfo(id, title, comment, ver, icon, rxjFile, price, 3));
                                } else {
                                    infos.add(new BookInfo(id, title, comment, ver, icon, rxjFile, price, 2));
                                }
                            } else {
                                infos.add(new BookInfo(id, title, comment, ver, icon, rxjFile, price, 1));
                            }
                        } else {
                            if(_status > 0) {
                                infos.add(new BookInfo(id, title, comment, ver, icon, rxjFile, price, 4));
                            }  else {
                                infos.add(new BookInfo(id, title, comment, ver, icon, rxjFile, price, 0));
                            }
                        }
                    }
                }
                // The shown list is swapped on the UI thread, together with its adapter.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if(activity.bookList != null) {
                            activity.bookList.clear();
                        }
                        activity.bookList = infos;
                        ((BaseAdapter) activity.bookListView.getAdapter()).notifyDataSetChanged();
                    }
                });
            }
        }


        return newUpdateTime;
    }

    /**
     * Linear search by book id that returns the first match, or null for a null list or no match.
     */
    private static Book findLocalBook(List<Book> list, long bookId) {
        if(list != null) {
            for(int i = 0; list != null && i < list.size(); i ++) {
                if(list.get(i).getBookId() == bookId)
                    return list.get(i);
            }
        }
        return null;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(4099);
        MediaDao dao = new MediaDao(activity);
        Resource addedResource = dao.findLatestTest();
        // Unlike BookListRefresher, this rebuilds the loader every time, even when the latest
        // resource is null.
        activity.currentVideo = new BookResourceLoader(activity, addedResource, false);

        File file = new File(FileUtil.getPeppaDir()+File.separator+".book");

        long oldUpdateTime = 0;
        if(useLocalCache && file.exists()) {
            final Element root = ToolUtils.parseXmlFile(file);
            // A null cached root returns -1 here, so any remote updateTime of 0 or more counts as
            // newer.
            oldUpdateTime = parseBookList(root, oldUpdateTime);
            // The progress bar is hidden as soon as the cached list is shown, before the network
            // request starts.
            activity.handler.sendEmptyMessage(4100);
        }
        activity.refreshUnlockInfo();
        if(checkRemote) {
            String url = String.format("http://books.example:8184/AndroidDL/ylx/getBookXMLConfig.jsp?parentId=%d", FileUtil.getAppId(activity));
            HttpResponse response = HttpClient.request( activity, url, null, activity.androidUtil.getHeaders(), "application/x-www-form-urlencoded", 0L, new BookListErrorCallback(this));
           if(response != null) {
                long newUpdateTime = parseBookList(ToolUtils.parseXml(response.getBody()), oldUpdateTime);
                // The cache file is rewritten only when the server list was newer and so has
                // already been published.
                if(newUpdateTime > oldUpdateTime) {
                    ToolUtils.writeBytes(file, response.getBody());
                }
            }
        }

        activity.handler.sendEmptyMessage(4097);
        // 4097 updates the video layout and 4098 refreshes the list adapter.
        activity.handler.sendEmptyMessage(4098);

        //update book list progress bar
        activity.handler.sendEmptyMessage(4100);
    }
}
