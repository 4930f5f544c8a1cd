/*
 * Orders files by last-modified time, newest first, by comparing f2's time with f1's. For example,
 * times 200 and 100 sort as 200, then 100.
 */
package com.bribevex.app.video.activity;

import java.io.File;
import java.util.Comparator;

/**
 * 文件最后修改时间比较器
 * 
 * 
 */
final class NewestFirstComparator implements Comparator {
	final ErrorLogUploadClickListener owner;

	NewestFirstComparator(ErrorLogUploadClickListener owner) {
		this.owner = owner;
	}

	public final int compare(Object f1, Object f2) {
		return Long.valueOf(((File) f2).lastModified()).compareTo(Long.valueOf(((File) f1).lastModified()));
	}
}
