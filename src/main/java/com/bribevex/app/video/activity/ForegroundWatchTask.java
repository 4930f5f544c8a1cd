/*
 * Keeps VideoBgActivity in front while the screen is on. Every five seconds it checks the top
 * activity of the most recent task and, if something else is on top, starts VideoBgActivity in a
 * new task. stop() ends the loop.
 */
package com.bribevex.app.video.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.List;

final class ForegroundWatchTask implements Runnable {
    final PlayerService service;
    /**
     * volatile so that a stop() from another thread is seen by the loop; the loop exits at its
     * next check, up to 5000 ms later.
     */
    private volatile boolean running;

    ForegroundWatchTask(PlayerService service) {
        this.service = service;
        this.running = true;
    }

    ForegroundWatchTask(PlayerService service, byte b) {
        this(service);
    }

    public final void stop() {
        this.running = false;
    }

    @Override
    public final void run() {
        // run sets the flag back to true, so a stop() made before run starts is lost; call stop
        // only after the loop is running.
        this.running = true;
        ActivityManager am = (ActivityManager) this.service.getSystemService(Context.ACTIVITY_SERVICE);
        while (this.running) {
            if (((PowerManager) this.service.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
                List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
                ComponentName componentInfo = taskInfoList.get(0).topActivity;
                componentInfo.getPackageName();
                String activity = componentInfo.getClassName();
                if (!VideoBgActivity.class.getName().equals(activity)) {
                    Intent intent = new Intent(this.service, VideoBgActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.service.startActivity(intent);
                }
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
