package com.bribevex.app.video.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DownloadServiceConnection2 implements ServiceConnection {
    final DownloadActivity activity;

    DownloadServiceConnection2(DownloadActivity holder) {
        this.activity = holder;
    }

    /**
     * Stores the bound interface as the activity's loader; if asInterface throws, the error is
     * printed and loader keeps its previous value.
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            activity.loader = AidlDownloadStub.asInterface(service);
            String loaderInfo = " 绑定结果 aidlDownloadService:" + activity.loader;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loader is left as it is when the service disconnects.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
