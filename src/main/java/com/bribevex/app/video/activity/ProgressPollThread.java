/*
 * Polls the download service about once a second for one book's status and sends each result as a
 * message to every attached Handler. Non-negative statuses go out as percent text, -400 with a
 * waiting text, -404 with empty text and any other value with an error text, always with the raw
 * status in arg1. The loop ends when cancelled or after 100 failed polls, then removes this thread
 * from the manager's map.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProgressPollThread extends Thread {
    /**
     * Iteration walks a snapshot of this copy-on-write list, so addHandler from another thread can
     * run during a send loop without throwing.
     */
    private List handlers = new CopyOnWriteArrayList();
    private long bookId = 0L;
    /**
     * Volatile, so the loop sees a cancel made on another thread at its next check.
     */
    private volatile boolean cancelled = false;
    final DownloadTaskManager manager;

    public ProgressPollThread(DownloadTaskManager manager, long bookId) {
        this.manager = manager;
        this.bookId = bookId;
    }

    public final void cancel() {
        this.cancelled = true;
        // Clearing the handlers means that later polls reach no one, even before the loop notices
        // the flag.
        this.handlers.clear();
    }

    public final void addHandler(Handler handler) {
        this.handlers.add(handler);
    }

    @Override
    public final void run() {
        // The flag is reset at start, so only a cancel made after the thread begins running ends
        // the loop.
        this.cancelled = false;
        // This counts only failed polls, meaning no service bound or a thrown exception.
        // Successful polls never touch it, so the loop keeps running for as long as the service
        // answers.
        int i = 0;

        while ((!this.cancelled) && (i < 100)) {


            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (manager.activity.downloadService != null) {
                try {
                    int status = this.manager.activity.downloadService.getBookStatus(this.bookId);

                    if (status >= 0) {
                        for (Iterator<Handler> iter = this.handlers.iterator(); iter.hasNext(); ) {
                            Handler handler = iter.next();
                            // The message code is 0 and the text is the status plus a percent
                            // sign, so 35 gives "35%".
                            Message message = handler.obtainMessage(0, status + "%");
                            message.arg1 = status;
                            handler.sendMessage(message);
                        }
                    } else if (status == -400) {
                        for (Iterator<Handler> iter = this.handlers.iterator(); iter.hasNext(); ) {
                            Handler handler = iter.next();
                            Message message = handler.obtainMessage(0, "等待中..");
                            message.arg1 = status;
                            handler.sendMessage(message);
                        }
                    } else if (status == -404) {
                        for (Iterator<Handler> iter = this.handlers.iterator(); iter.hasNext(); ) {
                            Handler handler = iter.next();
                            Message message = handler.obtainMessage(0, "");
                            message.arg1 = status;
                            handler.sendMessage(message);

                        }
                    } else {
                        for (Iterator<Handler> iter = handlers.iterator(); iter.hasNext(); ) {
                            Handler handler = iter.next();
                            Message message = handler.obtainMessage(0, "下载出错");
                            message.arg1 = status;
                            handler.sendMessage(message);
                        }
                    }

                } catch (Exception e) {
                    i++;
                }
            } else {
                i++;
            }

            try {
                Thread.sleep(900L);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        this.manager.tasks.remove(Long.valueOf(this.bookId));
    }
}
