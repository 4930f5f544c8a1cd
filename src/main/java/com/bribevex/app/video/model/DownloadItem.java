package com.bribevex.app.video.model;

/**
 * Minimal list entry for a download. It has no logic; state and size stay 0 until set.
 */
public final class DownloadItem {
	private long id;
	private String path;
	private String name;
	private String cover;
	private long size;
	private int state;
	
	public long getId() {
		return id;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setSize(long size) {
		this.size = size;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public String getCover() {
		return cover;
	}
	
	public long getSize() {
		return size;
	}
	
	public int getState() {
		return state;
	}
}
