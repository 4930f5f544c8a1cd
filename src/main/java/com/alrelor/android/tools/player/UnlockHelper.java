/*
 * Base class for a book and its list of media. Subclasses supply the abstract getters, and the
 * concrete methods alias them and keep a per-instance map of boolean flags. getMediaSources,
 * getMediaList and getValue all return the same list from getItems.
 */
package com.alrelor.android.tools.player;

import java.util.HashMap;
import java.util.List;

/**
 * 一本书及其媒体资源列表
 */
public abstract class UnlockHelper {

	private final HashMap<String, Boolean> flags = new HashMap<String, Boolean>();

	public UnlockHelper() {
	}

	public abstract String getTitle();

	public abstract String getSubtitle();

	public abstract String getCoverPath();

	public abstract List getItems();

	public abstract MediaSource getLatestItem();

	public abstract long getId();

	public abstract int getType();

	public abstract int getStatus();

	/** 移除数据：清除这本书的状态标记 */
	public void remove(UnlockHelper resRemover) {
		// Clears only this object's flags; the items and the other getters are not touched.
		flags.clear();
	}

	public long getBookId() {
		return getId();
	}

	/**
	 * The id is boxed as a Long, so two objects with the same id give equal keys.
	 */
	public Object getKey() {
		return Long.valueOf(getId());
	}

	/**
	 * getItems returns a raw List, so an element that is not a MediaSource fails only when it is
	 * read as one.
	 */
	@SuppressWarnings("unchecked")
	public List<MediaSource> getMediaSources() {
		return getItems();
	}

	public List<MediaSource> getMediaList() {
		return getMediaSources();
	}

	public List<MediaSource> getValue() {
		return getMediaSources();
	}

	public MediaSource getStartMedia() {
		return getLatestItem();
	}

	public String getImageUrl() {
		return getCoverPath();
	}

	public boolean getFlag(String key, boolean defaultValue) {
		Boolean value = flags.get(key);
		// Returns defaultValue for a key that was never set.
		return value != null ? value.booleanValue() : defaultValue;
	}

	public void setFlag(String key, boolean value) {
		flags.put(key, Boolean.valueOf(value));
	}
}
