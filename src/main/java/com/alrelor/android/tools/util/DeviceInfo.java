/*
 * Reads screen metrics and package details from a Context, and builds a form string of device and
 * app parameters from them. All of the parameterless byte[] getters return the UTF-8 bytes of that
 * string with no extra. A static helper copies a classpath resource to a file.
 */
package com.alrelor.android.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 设备与应用信息：屏幕大小，以及发给服务器的表单参数
 */
public class DeviceInfo {

	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public int getScreenWidth() {
		return this.context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return this.context.getResources().getDisplayMetrics().heightPixels;
	}

	public int getWidth() {
		return getScreenWidth();
	}

	public int getHeight() {
		return getScreenHeight();
	}

	/**
	 * 设备与应用参数，表单编码：parentId, versionCode, versionName, packageName, model, sdk, width, height, density；
	 * extra 不为空时接在后面
	 */
	public String buildPostParams(String extra) {
		int versionCode = 0;
		String versionName = "";
		try {
			// If the package lookup fails, versionCode stays 0 and versionName stays empty, and
			// the string is still built.
			PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		StringBuilder sb = new StringBuilder();
		// The fields are appended in a fixed order. Text values go through ToolUtils.urlEncode and
		// numbers are appended as they are; parentId is appended without encoding.
		sb.append("parentId=").append(FileUtil.getAppId(this.context));
		sb.append("&versionCode=").append(versionCode);
		sb.append("&versionName=").append(ToolUtils.urlEncode(versionName));
		sb.append("&packageName=").append(ToolUtils.urlEncode(this.context.getPackageName()));
		sb.append("&model=").append(ToolUtils.urlEncode(Build.MODEL));
		sb.append("&sdk=").append(Build.VERSION.SDK_INT);
		sb.append("&width=").append(dm.widthPixels);
		sb.append("&height=").append(dm.heightPixels);
		sb.append("&density=").append(dm.densityDpi);
		// extra is appended after '&' without encoding, and null or empty adds nothing. For
		// example, extra "a=1" makes the string end with "&density=<dpi>&a=1".
		if (extra != null && extra.length() > 0) {
			sb.append('&').append(extra);
		}
		return sb.toString();
	}

	public byte[] getPostParams() {
		try {
			// An empty extra gives only the nine device fields, and any exception yields an empty
			// array.
			return buildPostParams("").getBytes("UTF-8");
		} catch (Exception e) {
			return new byte[0];
		}
	}

	/**
	 * This getter and the four that follow each call getPostParams, so every call builds a new
	 * array with the same contents.
	 */
	public byte[] getPostData() {
		return getPostParams();
	}

	public byte[] buildPostData() {
		return getPostParams();
	}

	public byte[] getHeaders() {
		return getPostParams();
	}

	public byte[] getRequestBody() {
		return getPostParams();
	}

	public byte[] getDefaultKey() {
		return getPostParams();
	}

	/**
	 * 把类路径资源（如 /res/raw/def_book）复制到文件
	 */
	public static boolean copyResourceToFile(String destPath, String resourcePath) {
		// With a leading slash the path resolves from the classpath root. A missing resource
		// returns false before any file is created.
		InputStream is = DeviceInfo.class.getResourceAsStream(resourcePath);
		if (is == null) {
			return false;
		}
		OutputStream os = null;
		try {
			File dest = new File(destPath);
			// getParentFile is null when destPath has no directory part, and then no directories
			// are created.
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			// Opening without append mode overwrites any existing file at destPath.
			os = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Errors on close are ignored, so the return value reflects only the copy itself.
			try {
				is.close();
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
