/*
 * Orders File objects with directories before regular files, and each group by name; a pair that
 * fits none of the four cases, such as two missing paths, compares as 0.
 */
package com.alrelor.android.tools.util;

import java.io.File;
import java.util.Comparator;

/**
 * 优先排列目录
 * 
 */
final class DirectoryFirstComparator implements Comparator {

	public final int compare(Object object1, Object object2) {
		int ret = 0;// 0表示相等

		File file1 = (File) object1;
		File file2 = (File) object2;

		if (file1.isDirectory() && file2.isFile()) {
			ret = -1;
		} else if (file1.isFile() && file2.isDirectory()) {
			ret = 1;
		} else if (file1.isDirectory() && file2.isDirectory()) {
			// String.compareTo is case-sensitive, so "B" sorts before "a".
			ret = file1.getName().compareTo(file2.getName());
		} else if (file1.isFile() && file2.isFile()) {
			ret = file1.getName().compareTo(file2.getName());
		}
		return ret;
	}

}
