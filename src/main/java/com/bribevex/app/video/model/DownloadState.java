package com.bribevex.app.video.model;

/**
 * Snapshot of one transfer. Each setter stores its value unchanged; remaining is not derived from
 * totalSize and downloaded, so whoever fills this must keep the three consistent.
 */
public final class DownloadState {
	/**
	 * Unlike the model codes in Book and Resource, these are final and can serve as switch labels.
	 */
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	
	private String url;
	private String localPath;
	private int status;
	
	private long totalSize;
	private long downloaded;
	private long remaining;
	private long speedBytes;
	private int errorCode;
	private int retryCount;
	private long startTime;
	private long endTime;
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public long getTotalSize() {
		return totalSize;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	
	public String getLocalPath() {
		return localPath;
	}
	
	public void setDownloaded(long downloaded) {
		this.downloaded = downloaded;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setSpeedBytes(long speedBytes) {
		this.speedBytes = speedBytes;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setRemaining(long remaining) {
		this.remaining = remaining;
	}
	
	public long getDownloaded() {
		return downloaded;
	}

	public long getSpeedBytes() {
		return speedBytes;
	}

	public long getRemaining() {
		return remaining;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
