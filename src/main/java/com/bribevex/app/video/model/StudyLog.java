/*
 * Holds one study-log record as plain fields with a getter and a setter for each one, with nothing
 * computed and no checks, so a caller fills it through the setters and reads the same values back.
 */
package com.bribevex.app.video.model;

/**
 * One study session of one media item. Each setter stores its value unchanged; createTime and
 * createDate are not derived from each other, so whoever fills this must keep them consistent.
 */
public final class StudyLog {
	/**
	 * These three values are meant for studyType, but setStudyType does not check against them, so
	 * any int is kept exactly as given.
	 */
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_AUDIO = 2;
	public static final int TYPE_READ = 3;
	
	private String title;
	private String mediaNo;
	private int studyTimes;
	
	private long mediaId;
	private long startTime;
	private long createTime;
	private long endTime;
	private int studyType;
	private int createDate;
	/**
	 * Stays 0, the long default, until setLogId is called; likewise every numeric field starts at
	 * 0 and both strings at null.
	 */
	private long logId;
	private long bookId;
	
	public long getLogId() {
		return logId;
	}
	
	public void setStudyTimes(int studyTimes) {
		this.studyTimes = studyTimes;
	}
	
	public void setLogId(long logId) {
		this.logId = logId;
	}
	
	public void setMediaNo(String mediaNo) {
		this.mediaNo = mediaNo;
	}
	
	public long getBookId() {
		return bookId;
	}
	
	/**
	 * createDate is an int, while createTime is a long, so a date must fit in an int.
	 */
	public void setCreateDate(int createDate) {
		this.createDate = createDate;
	}
	
	public void setBookId(long bookId) {
		this.bookId = bookId;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public long getMediaId() {
		return mediaId;
	}
	
	public void setStudyType(int studyType) {
		this.studyType = studyType;
	}
	
	public void setMediaId(long mediaId) {
		this.mediaId = mediaId;
	}
	
	public String getMediaNo() {
		return mediaNo;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public int getStudyTimes() {
		return studyTimes;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getCreateDate() {
		return createDate;
	}

	public int getStudyType() {
		return studyType;
	}
}
