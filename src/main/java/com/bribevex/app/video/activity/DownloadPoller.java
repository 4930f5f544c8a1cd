/*
 * A background thread polls the download service about once a second for one task's state and
 * sends a what-0 text message to every registered Handler. The messages are "ok" on completion, a
 * percentage while running, a waiting text, an empty string for an unknown task, or an error text.
 * Completion, an unknown task and an error each end the polling. So do 100 failed polls, which are
 * counted when the service is not connected or the query throws. On exit the thread removes its
 * task id from the owner's tasks.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadPoller extends Thread {
	final MediaDownloadTaskManager owner; 
    /**
     * A copy-on-write list lets addHandler run from another thread while run iterates. Each loop
     * works on a snapshot, so it never throws ConcurrentModificationException.
     */
    private List handlers;
    private long taskId = 0;
    private volatile boolean stopped;

    public DownloadPoller(MediaDownloadTaskManager manager, long id) {
    	super();
        handlers = new CopyOnWriteArrayList();
        stopped = false;
        owner = manager;
        taskId = id;
    }

    /**
     * Clearing the handlers stops further messages at once, and the flag ends the loop after the
     * current sleeps. run resets the flag on entry, so this only stops a thread that is already
     * running.
     */
    public final void cancel() {
        handlers.clear();
        stopped = true;
    }

    public final void addHandler(Handler handler) {
        handlers.add(handler);
    }

    public final void run() {
        Handler handler;
        stopped = false;
        int retries = 0;
        // Each pass takes about 100 ms plus 900 ms. A service that stays disconnected therefore
        // gives 100 passes, about 100 s, before the loop gives up.
        while (!stopped && retries < 100)
        {
            try
            {
                sleep(100);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if (owner.activity.downloadService != null)  // 下载服务已连接
            {
                try
                {
                    int state = owner.activity.downloadService.getDownloadState(taskId);
                    // 100 is tested before the general state >= 0 branch, so full progress is
                    // reported as "ok" rather than "100%".
                    if (state == 200 || state == 100) // 下载完成
                    {
                        for (Iterator iterator = handlers.iterator(); iterator
                                .hasNext(); handler.sendMessage(handler
                                .obtainMessage(0, "ok")))
                        {
                            handler = (Handler) iterator.next();
                        }

                        stopped = true;
                    } else
                    if (state >= 0) // 下载进度百分比
                    {
                        // For example, state 42 sends "42%" to each handler and polling continues.
                        Handler handler1;
                        for (Iterator iterator1 = handlers.iterator(); iterator1
                                .hasNext(); handler1.sendMessage(handler1
                                .obtainMessage(0,
                                        (new StringBuilder()).append(state)
                                                .append("%").toString())))
                        {
                            handler1 = (Handler) iterator1.next();
                        }

                    } else
                    if (state == -300) // 等待中
                    {
                        for (Iterator iterator2 = handlers.iterator(); iterator2
                                .hasNext(); handler.sendMessage(handler
                                .obtainMessage(0, "等待中")))
                        {
                            handler = (Handler) iterator2.next();
                        }

                    } else
                    if (state == -404) // 任务不存在
                    {
                        for (Iterator iterator3 = handlers.iterator(); iterator3
                                .hasNext(); handler.sendMessage(handler
                                .obtainMessage(0, "")))
                        {
                            handler = (Handler) iterator3.next();
                        }

                        stopped = true;
                    } else
                    {
                        for (Iterator iterator4 = handlers.iterator(); iterator4
                                .hasNext(); handler.sendMessage(handler
                                .obtainMessage(0, "下载出错")))
                        {
                            handler = (Handler) iterator4.next();
                        }

                        stopped = true;
                    }
                } catch (Exception e)
                {
                   // A throwing service call counts as a failed poll, the same as a missing
                   // service.
                   retries++;
                }
            }
            else
            {
                retries++;
            } //当下载服务未连接的时候进入
            try
            {
                sleep(900);
            } catch (Exception e)
            {
                e.printStackTrace();
            } // 保证每1秒进行一次轮询

        }
        String removeLog = "移除：" + taskId;
        // This runs after every loop exit, including cancel and retry exhaustion.
        owner.tasks.remove(taskId);
    }
}
