/*
 * Accepts .dic and .kjs files by extension alone, and accepts .rxj archives only when RXJ_FS
 * returns a non-empty id for their path. Matching ignores case.
 */
package com.alrelor.android.tools.util;

import java.io.File;
import java.io.FileFilter;

final class DictFileFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        String name= pathname.getName().toLowerCase();
        if(name.endsWith(AppConstants.DIC_EXT) || name.endsWith(AppConstants.KJS_EXT)){
            return true;
        }
        else if(name.endsWith(AppConstants.RXJ_EXT)){
            String id= RXJ_FS.RXJ_FS_getKJ_ID(pathname.getPath());
            return id != null && id.length() > 0;
        }
        return false;
    }

}
