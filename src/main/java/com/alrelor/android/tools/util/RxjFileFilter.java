/*
 * Accepts files whose name ends in .rxj, in any letter case, and only when RXJ_FS_getKJ_ID returns
 * a non-empty id for the path.
 */
package com.alrelor.android.tools.util;

import java.io.File;
import java.io.FileFilter;

final class RxjFileFilter implements FileFilter{

	@Override
	public boolean accept(File pathname) {
		String fileName= pathname.getName();
		fileName= fileName.toLowerCase();
		if(fileName.endsWith(AppConstants.RXJ_EXT)){
			String readText= RXJ_FS.RXJ_FS_getKJ_ID(pathname.getPath());
			if(readText!=null && readText.length()>0){
				return true;
			}
		}
		return false;
	}

}
