/*
 * Copies two bundled raw resources out to files: a dictionary under the base directory and a book
 * file under the peppa directory.
 */
package com.bribevex.app.video.activity;

import java.io.File;

import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.FileUtil;

final class StartDictCopyTask implements Runnable {
    final StartActivity activity;

    StartDictCopyTask(StartActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void run() {
        // A DeviceInfo is built with the activity before the static copy calls run, and the
        // instance itself is not kept.
        new DeviceInfo(activity);
        DeviceInfo.copyResourceToFile(FileUtil.getBaseDir() + File.separator + "yhdict.dic", "/res/raw/yhdict_dic");
        DeviceInfo.copyResourceToFile(FileUtil.getPeppaDir() + File.separator + ".book", "/res/raw/def_book");
    }
}
