/*
 * Sorts File objects by name with case-sensitive String.compareTo, whether they are files or
 * directories.
 */
package com.alrelor.android.tools.util;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件名称比较
 */
final class FileNameComparator implements Comparator {
	public final int compare(Object file1, Object file2) {
		return ((File) file1).getName().compareTo(((File) file2).getName());
	}
}
