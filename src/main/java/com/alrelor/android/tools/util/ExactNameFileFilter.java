/*
 * Accepts a file whose lower-cased name equals one of the given names exactly; a null array
 * accepts nothing.
 */
package com.alrelor.android.tools.util;

import java.io.File;
import java.io.FileFilter;

/**
 * 过滤文件名
 * 
 */
final class ExactNameFileFilter implements FileFilter {

	private final String[] names;

	ExactNameFileFilter(String[] name) {
		super();
		this.names = name;
	}

	public final boolean accept(File file) {
		boolean ret = false;
		// Only the file name is lower-cased, so entries in names must be lower-case to ever match.
		String fileName = file.getName().toLowerCase();

		for (int i = 0; names != null && i < names.length; i++) {
			if (fileName.equals(names[i])) {
				ret = true;
				break;
			}
		}

		return ret;
	}

}
