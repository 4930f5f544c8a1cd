package com.bribevex.app.video.model;

import android.content.Context;

import com.bribevex.app.video.book.OfflineBook;
import com.alrelor.android.tools.player.UnlockHelper;

/**
 * Plain data holder for one book. All numeric fields default to 0 and strings to null until a
 * setter runs; no setter checks its input.
 */
public final class Book {
	/**
	 * These codes are public static but not final, so they are not compile-time constants: they
	 * cannot be used as switch case labels, and any code can reassign them.
	 */
	public static int TYPE_1 = 1;
	public static int TYPE_2 = 2;
	public static int TYPE_3 = 3;
	public static int TYPE_4 = 4;
	public static int TYPE_5 = 5;
	public static int TYPE_6 = 6;
	public static int TYPE_7 = 7;
	public static int TYPE_8 = 8;
	
	/**
	 * Not final, so createTask compares against whatever value this holds at call time.
	 */
	public static int DEFAULT_SUBJECT_CODE = 1001;
	
	private long bookId;
	private String resourceFolder;
	private int version;
	private int subject;     //学科
	private int grade;
	private int semester;
	private int type;
	private String icon;
	private String title;
	private String author;
	private String publisher;
	private int sortOrder;
	private String tag;
	private int duration;
	
	private int rating;
	private int position;
	private int progress;
	private int status;
	private int lastChapter;
	
	private long updateTime;
	private long openTime;
	private long lastReadTime;
	private long finishTime;
	
	private int size;
	private int fileCount;
	
	public long getBookId() {
		return bookId;
	}
	
	// Books of type DEFAULT_SUBJECT_CODE have no task
	public UnlockHelper createTask(Context context) {
		if (type == DEFAULT_SUBJECT_CODE) {
			return null;
		} else {
			return new OfflineBook(context, this);
		}
	}
	
	public String getIcon() {
		return icon;
	}
	
	public int getGrade() {
		return grade;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setGrade(int grade) {
		this.grade = grade;
	}
	
	public void setBookId(long bookId) {
		this.bookId = bookId;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	public void setSubject(int subject) {
		this.subject = subject;
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setResourceFolder(String resourceFolder) {
		this.resourceFolder = resourceFolder;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setSemester(int semester) {
		this.semester = semester;
	}
	
	public void setLastReadTime(long lastReadTime) {
		this.lastReadTime = lastReadTime;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getResourceFolder() {
		return resourceFolder;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}
	
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	
	public int getSubject() {
		return subject;
	}
	
	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public int getType() {
		return type;
	}
	
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public String getPublisher() {
		return publisher;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getSemester() {
		return semester;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setRating(int rating) {
		this.rating = rating;
	}
	
	public int getVersion() {
		return version;
	}
	
	public void setLastChapter(int lastChapter) {
		this.lastChapter = lastChapter;
	}
	
	public int getFileCount() {
		return fileCount;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getSortOrder() {
		return sortOrder;
	}
	
	public int getSize() {
		return size;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public int getPosition() {
		return position;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public int getRating() {
		return rating;
	}
	
	public int getLastChapter() {
		return lastChapter;
	}
	
	public long getOpenTime() {
		return openTime;
	}
	
	public long getLastReadTime() {
		return lastReadTime;
	}
	
	public int getStatus() {
		return status;
	}
	
	public long getFinishTime() {
		return finishTime;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("书籍ID:").append(bookId).append(" ");
		sb.append("图标:").append(icon).append(" ");
		sb.append("资源文件夹:").append(resourceFolder).append(" ");
		sb.append("学科:").append(subject).append(" ");
		sb.append("类型:").append(type).append(" ");
		sb.append("标题:").append(title).append(" ");
		sb.append("文件数:").append(fileCount).append(" ");
		sb.append("状态:").append(status).append(" ");
		
		return sb.toString();
	}
}
