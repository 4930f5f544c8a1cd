/*
 * Runnable that copies two bundled raw resources into storage: the dictionary as yhdict.dic under
 * the base directory, and a default book as .book under the getPeppaDir directory.
 */
package com.bribevex.app.video.activity;

import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.FileUtil;

import java.io.File;

final class ResourceCopier implements Runnable {
	
	final HelpActivity helpActivity;

	ResourceCopier(HelpActivity activity) {
		this.helpActivity = activity;
	}
	
	@Override
	public final void run() {
		// A DeviceInfo is built from the activity before the static copy calls, and the instance
		// is not kept.
		new DeviceInfo(helpActivity);
		//复制资源文件到文件系统
		DeviceInfo.copyResourceToFile(FileUtil.getBaseDir() + File.separator + "yhdict.dic", "/res/raw/yhdict_dic");
		DeviceInfo.copyResourceToFile(FileUtil.getPeppaDir() + File.separator + ".book", "/res/raw/def_book");
	}

}
