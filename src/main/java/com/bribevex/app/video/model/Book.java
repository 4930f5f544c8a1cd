/*
 * Mutable data holder for one book's metadata, filled through setters and read through getters
 * with no checks on any value. createTask picks a helper for the book: null when type equals
 * DEFAULT_SUBJECT_CODE, otherwise an OfflineBook built from this instance. toString prints a
 * labelled subset of the fields for logging.
 */
package com.bribevex.app.video.model;

import android.content.Context;

import com.bribevex.app.video.book.OfflineBook;
import com.alrelor.android.tools.player.UnlockHelper;

public final class Book {
	/**
	 * Type codes 1 to 8; nothing in this class compares type against them.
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
	 * Compared with type in createTask; subject is never checked against it.
	 */
	public static int DEFAULT_SUBJECT_CODE = 1001;
	
	private long bookId;
	private String resourceFolder;
	/**
	 * Stored as given; no code in this class reads it to decide anything.
	 */
	private int checkUpdate;
	private int subject;     //学科
	private int version;
	private int grade;
	private int type;
	private String icon;
	private String title;
	private String author;
	private String appName;
	/**
	 * The four flag fields are plain ints kept as given; nothing here limits them to 0 or 1.
	 */
	private int videoFlag;
	private String info;
	private int imageFlag;
	
	/**
	 * Gold and price values are stored unchecked, so negative values pass through unchanged.
	 */
	private int depleteGold;
	private int textFlag;
	private int price;
	private int status;
	private int rewardGold;
	
	private long parentId;
	private long createTime;
	private long updateTime;
	/**
	 * Time fields are longs stored as given; this class never sets them itself.
	 */
	private long lastOpenTime;
	
	private int soundFlag;
	private int fileCount;
	
	public long getBookId() {
		return bookId;
	}
	
	// Books of type DEFAULT_SUBJECT_CODE have no task
	public UnlockHelper createTask(Context context) {
		// A book with type 1001 gets null, so callers must handle a null helper. Any other type,
		// including 0 when setType was never called, gets an OfflineBook.
		if (type == DEFAULT_SUBJECT_CODE) {
			return null;
		} else {
			return new OfflineBook(context, this);
		}
	}
	
	public String getIcon() {
		return icon;
	}
	
	public int getVersion() {
		return version;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public void setBookId(long bookId) {
		this.bookId = bookId;
	}
	
	public long getParentId() {
		return parentId;
	}
	
	public void setSubject(int subject) {
		this.subject = subject;
	}
	
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	
	public void setResourceFolder(String resourceFolder) {
		this.resourceFolder = resourceFolder;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setGrade(int grade) {
		this.grade = grade;
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getResourceFolder() {
		return resourceFolder;
	}
	
	public void setCheckUpdate(int checkUpdate) {
		this.checkUpdate = checkUpdate;
	}
	
	public void setLastOpenTime(long lastOpenTime) {
		this.lastOpenTime = lastOpenTime;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public int getSubject() {
		return subject;
	}
	
	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}
	
	public void setInfo(String info) {
		this.info = info;
	}
	
	public int getType() {
		return type;
	}
	
	public void setVideoFlag(int videoFlag) {
		this.videoFlag = videoFlag;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setSoundFlag(int soundFlag) {
		this.soundFlag = soundFlag;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public void setImageFlag(int imageFlag) {
		this.imageFlag = imageFlag;
	}
	
	public String getAppName() {
		return appName;
	}
	
	public void setTextFlag(int textFlag) {
		this.textFlag = textFlag;
	}
	
	public int getGrade() {
		return grade;
	}
	
	public void setPrice(int price) {
		this.price = price;
	}
	
	public String getInfo() {
		return info;
	}
	
	public void setDepleteGold(int depleteGold) {
		this.depleteGold = depleteGold;
	}
	
	public int getCheckUpdate() {
		return checkUpdate;
	}
	
	public void setRewardGold(int rewardGold) {
		this.rewardGold = rewardGold;
	}
	
	public int getFileCount() {
		return fileCount;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getVideoFlag() {
		return videoFlag;
	}
	
	public int getSoundFlag() {
		return soundFlag;
	}
	
	public int getImageFlag() {
		return imageFlag;
	}
	
	public int getTextFlag() {
		return textFlag;
	}
	
	public int getPrice() {
		return price;
	}
	
	public int getDepleteGold() {
		return depleteGold;
	}
	
	public int getRewardGold() {
		return rewardGold;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	public int getStatus() {
		return status;
	}
	
	public long getLastOpenTime() {
		return lastOpenTime;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Labels are Chinese for book ID, icon, resource folder, subject, type, title, file count
		// and status. Each entry ends with a space, so the result has a trailing space, and the
		// other fields are left out.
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
