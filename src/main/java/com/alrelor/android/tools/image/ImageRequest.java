package com.alrelor.android.tools.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alrelor.android.tools.util.RXJ_FS;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次图片加载：网络地址、本地文件或课本包里的文件
 */
public class ImageRequest {

	private final String path;
	private final String password;
	private final String entryName;
	/**
	 * Package-private so that ImageLoader can read it when it posts the result.
	 */
	final ImageCallback callback;

	public ImageRequest(Context context, String url, ImageCallback callback) {
		this(url, null, null, callback);
	}

	public ImageRequest(String pathOrUrl, ImageCallback callback) {
		this(pathOrUrl, null, null, callback);
	}

	public ImageRequest(String rxjPath, String password, String entryName, ImageCallback callback) {
		this.path = rxjPath;
		this.password = password;
		this.entryName = entryName;
		this.callback = callback;
	}

	/** 在后台线程里读取图片 */
	protected Bitmap loadBitmap() throws Exception {
		// A null or empty path yields null before any file or network access.
		if (path == null || path.length() == 0) {
			return null;
		}
		if (entryName != null) {
			RXJ_FS fs = RXJ_FS.openFile(path, password, null);
			if (fs == null) {
				return null;
			}
			try {
				RXJ_FS.RXJ_File_Info info = fs.getFileInfo(entryName);
				byte[] data = info == null ? null : info.readFile();
				return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			} finally {
				fs.closeFile();
			}
		}
		// Only these exact lowercase prefixes count as network addresses; every other path falls
		// through to decodeFile.
		if (path.startsWith("http://") || path.startsWith("https://")) {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		}
		return BitmapFactory.decodeFile(path);
	}
}
