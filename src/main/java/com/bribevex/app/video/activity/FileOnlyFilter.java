/*
 * Accepts only regular files, so the error-log listing skips subdirectories and null entries. The
 * owner reference is not consulted.
 */
package com.bribevex.app.video.activity;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件过滤器
 * 
 * 
 */
final class FileOnlyFilter implements FileFilter {
	final ErrorLogUploadClickListener owner;

	FileOnlyFilter(ErrorLogUploadClickListener owner) {
		this.owner = owner;
	}

	public final boolean accept(File f) {
		return (f != null) && (f.isFile());
	}
}
