/*
 * Accepts any entry whose lower-cased name ends in .rxj, judged by the name alone.
 */
package com.alrelor.android.tools.util;

import java.io.File;
import java.io.FileFilter;

final class RxjOnlyFilter implements FileFilter{
    @Override
    public boolean accept(File pathname) {
        String fileName= pathname.getName();
        fileName= fileName.toLowerCase();
        if(fileName.endsWith(AppConstants.RXJ_EXT)){
            return true;
        }
        return false;
    }

}
