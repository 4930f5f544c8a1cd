/*
 * Filters a directory listing down to book folders: directories whose name matches the \d+ pattern
 * and which hold at least one .rxj file.
 */
package com.alrelor.android.tools.util;

import java.io.File;
import java.io.FileFilter;

final class BookFolderFilter implements FileFilter {

    /**
     * Accepts numerically named directories that contain .rxj files.
     */
    @Override
    public boolean accept(File pathname) {
        if(pathname.isDirectory()){
            String name= pathname.getName();
            if(ToolUtils.matchesRegex(name,"\\d+")){
                File[] rxjFiles= FileUtil.listRxjFiles(pathname);
                // listRxjFiles returns null for a folder without archives, so this null check also
                // covers the empty case.
                if(rxjFiles!=null && rxjFiles.length>0){
                    return true;
                }
                else{
                    return false;
                }
            }
        }
        return false;
    }
}
