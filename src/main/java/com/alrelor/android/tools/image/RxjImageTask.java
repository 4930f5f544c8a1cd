/*
 * Shorthand for an ImageRequest that reads entryName from the package at rxjPath, opened with
 * password.
 */
package com.alrelor.android.tools.image;

/**
 * 读取课本包里的图片
 */
public class RxjImageTask extends ImageRequest {

	public RxjImageTask(String rxjPath, String password, String entryName, ImageCallback callback) {
		super(rxjPath, password, entryName, callback);
	}
}
