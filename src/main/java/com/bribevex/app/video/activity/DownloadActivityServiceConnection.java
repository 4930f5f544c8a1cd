package com.bribevex.app.video.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DownloadActivityServiceConnection implements ServiceConnection {
    final DownloadActivity activity;

    DownloadActivityServiceConnection(DownloadActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the bound interface as the activity's downloadService; if asInterface throws, the
     * error is printed and downloadService keeps its previous value.
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            activity.downloadService = AidlDownloadStub.asInterface(service);
            String loaderInfo = " 绑定结果 aidlDownloadService:" + activity.downloadService;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * downloadService is left as it is when the service disconnects.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
