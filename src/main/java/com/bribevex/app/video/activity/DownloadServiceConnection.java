/*
 * Binds the manager activity to the download service. On connection, the binder is wrapped in the
 * AIDL interface and stored on the activity; disconnection leaves the stored reference unchanged.
 */
package com.bribevex.app.video.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DownloadServiceConnection implements ServiceConnection {
    final ManagerActivity activity;
    DownloadServiceConnection(ManagerActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder paramIBinder)
    {
        try
        {
            // A failure here is only printed, and downloadService keeps its previous value.
            this.activity.downloadService = AidlDownloadStub.asInterface(paramIBinder);
            String message = " 绑定结果 aidlDownloadService:" + this.activity.downloadService;
            return;
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }
    }

    public final void onServiceDisconnected(ComponentName componentName) {

    }
}
