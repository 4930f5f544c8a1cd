/*
 * Base class for a playable media item. Subclasses supply the abstract getters. The concrete
 * methods are aliases over those getters, plus a per-instance map of boolean flags. Several
 * aliases share one source: for example, getUrl and getKey both come from buildUrl, and
 * isAvailable and isValid both come from isReady.
 */
package com.alrelor.android.tools.player;

import com.alrelor.android.tools.image.ImageCallback;

import java.util.HashMap;

/**
 * 可播放的媒体资源
 */
public abstract class MediaSource {

	private final HashMap<String, Boolean> flags = new HashMap<String, Boolean>();

	public MediaSource() {
	}

	public abstract String buildUrl();

	public abstract void fetchImages(ImageCallback callback);

	public abstract long getLoadedSize();

	public abstract long getTotalSize();

	public abstract DownloadInfo[] getCnSubtitles();

	public abstract DownloadInfo[] getEnSubtitles();

	public abstract boolean isReady();

	public abstract String getFileName();

	public abstract boolean saveLastOpened();

	public abstract int getType();

	public abstract long getLastOpenTime();

	public abstract long getBookId();

	public abstract String getMediaNo();

	public abstract long getMediaId();

	/** 媒体所在的课本包路径 */
	public abstract String getFilePath();

	/** 媒体在分组中的序号 */
	public abstract int getIndex();

	public String getUrl() {
		return buildUrl();
	}

	/** 缓存文件名的来源，与播放地址相同 */
	public String getKey() {
		return getUrl();
	}

	public boolean isAvailable() {
		return isReady();
	}

	public boolean isValid() {
		return isReady();
	}

	/** 是否从缓存播放：加载的大小已达到总大小 */
	public boolean isCacheMode() {
		// A total size of zero or less never counts as cache mode. For example, 500 loaded of a
		// total of 500 gives true, while 499 of 500 gives false.
		return getTotalSize() > 0 && getLoadedSize() >= getTotalSize();
	}

	/**
	 * The callback is passed straight to fetchImages; nothing is stored here.
	 */
	public void setCoverCallback(ImageCallback callback) {
		fetchImages(callback);
	}

	public String getNo() {
		return getMediaNo();
	}

	public String getLocalPath() {
		return getMediaNo();
	}

	public String getTitle() {
		return getFileName();
	}

	public long getId() {
		return getMediaId();
	}

	/**
	 * A key that was never set reads as false.
	 */
	public boolean getFlag(String key) {
		Boolean value = flags.get(key);
		return value != null && value.booleanValue();
	}

	public void setFlag(String key, boolean value) {
		flags.put(key, Boolean.valueOf(value));
	}
}
