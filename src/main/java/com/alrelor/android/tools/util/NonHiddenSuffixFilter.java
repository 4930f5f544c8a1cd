/*
 * Accepts non-hidden entries that are directories, or whose lower-cased name ends with one of the
 * suffixes; hidden entries are never accepted.
 */
package com.alrelor.android.tools.util;

import java.io.File;
import java.io.FileFilter;

/**
 * 过滤非隐藏,且文件后缀
 */
final class NonHiddenSuffixFilter implements FileFilter {

	private final String[] suffixes;

	NonHiddenSuffixFilter(String[] suffixes) {
		super();
		this.suffixes = suffixes;
	}

	public final boolean accept(File file) {
		boolean ret = false;

		if (!file.isHidden()) {// 非隐藏
			if (file.isDirectory()) {// 目录
				ret = true;
			} else {
				// 符合后缀名
				for (int i = 0; suffixes != null && i < suffixes.length; i++) {
					// Suffixes are compared as given, so ".mp3" matches "Song.MP3" but ".MP3"
					// matches nothing.
					if (file.getName().toLowerCase()
							.endsWith(suffixes[i])) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}

}
