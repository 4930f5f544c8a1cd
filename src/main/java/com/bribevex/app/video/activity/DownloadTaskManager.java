/*
 * Keeps at most one ProgressPollThread per book id and lets several status callbacks share it.
 * Each subscription wraps its callback in a ProgressMessageHandler and attaches it to the book's
 * existing thread, or to a new thread that it starts.
 */
package com.bribevex.app.video.activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DownloadTaskManager {
    final ManagerActivity activity;
    /**
     * The keys are Long book ids; each poll thread removes its own entry when its loop ends.
     */
    HashMap tasks;

    public DownloadTaskManager(ManagerActivity paramManagerActivity) {
        this.activity = paramManagerActivity;
        this.tasks = new HashMap();
    }

    /**
     * This only flags the threads to stop: entries stay in the map until each thread removes
     * itself, whereas reset also clears them at once.
     */
    public final void cancelAll() {
        Set localSet = this.tasks.entrySet();
        if (localSet.size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>)localSet) {
                ((ProgressPollThread) entry.getValue()).cancel();
            }
        }
    }

    /**
     * Stops every poll and forgets it, so the shown list subscribes afresh.
     */
    public final void reset() {
        cancelAll();
        tasks.clear();
    }

    public final void subscribeProgress(long bookId, StatusCallback callback) {
        ProgressMessageHandler messageHandler = new ProgressMessageHandler(this, callback, bookId);
        // The primitive id is boxed here, so it matches the entries put with Long.valueOf.
        if (tasks.containsKey(bookId)) {
            ((ProgressPollThread) this.tasks.get(bookId)).addHandler(messageHandler);
        } else {
            ProgressPollThread pollThread = new ProgressPollThread(this, bookId);
            pollThread.addHandler(messageHandler);
            tasks.put(Long.valueOf(bookId), pollThread);
            pollThread.start();
        }
    }

}
