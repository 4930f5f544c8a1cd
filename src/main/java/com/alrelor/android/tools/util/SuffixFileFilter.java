/*
 * Accepts files whose name ends with type, both lower-cased, so ".JPG" matches "a.jpg"; a null
 * type accepts nothing.
 */
package com.alrelor.android.tools.util;

import java.io.File;
import java.io.FileFilter;

/**
 * 过滤扩展名
 */
final class SuffixFileFilter implements FileFilter {

	private final String type;

	SuffixFileFilter(String type) {
		super();
		this.type = type;
	}

	public final boolean accept(File file) {
		return (type != null && file.getName().toLowerCase()
				.endsWith(type.toLowerCase()));
	}

}
