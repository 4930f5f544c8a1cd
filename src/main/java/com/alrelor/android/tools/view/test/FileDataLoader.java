/*
 * Implements DataLoader on top of RXJ_FS. Each load opens the store with the given path and
 * password, reads one file under rootDir, and closes the store again.
 */
package com.alrelor.android.tools.view.test;

import com.alrelor.android.tools.util.RXJ_FS;

/*
 * 文件系统数据加载类, 实现DataLoader
 */
public final class FileDataLoader implements DataLoader {
	private String fsPath = null;
	private String fsPassword = null;
	private String rootDir = null;
	
	public FileDataLoader(String path, String passwd, String root) {
		fsPath = path;
		fsPassword = passwd;
		rootDir = root;
	}
	
	@Override
	public final byte[] load(String path) {
		byte[] buf = null;
		// The store is opened once for each call and is not kept between loads.
		RXJ_FS fs = RXJ_FS.openFile(fsPath, fsPassword, null);
		try {
			// The lookup path is rootDir, a slash and the path. For example, root "t" and path
			// "a.png" give "t/a.png".
			RXJ_FS.RXJ_File_Info info = fs.getFileInfo(rootDir + "/" + path);
			if (info != null) {
				buf = info.readFile();
			}
		} catch (Exception e) {
			// Any exception, including one thrown because openFile gave null, is printed, and null
			// is returned.
			e.printStackTrace();
		} finally {
			if (fs != null) {
				fs.closeFile();
			}
		}
		
		return buf;
	}
}
