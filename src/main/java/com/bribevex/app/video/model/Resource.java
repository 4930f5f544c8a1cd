package com.bribevex.app.video.model;

/**
 * Mutable data holder for one media resource of a book, filled through setters and read through
 * getters with no validation. resourceId keys DownloadService's task map, and bookId and mediaNo
 * appear in its queue log text. TYPE_2 is the type DownloadService asks MediaDao for. toString
 * gives a labelled subset of the fields for logging.
 */
public final class Resource {
	/**
	 * Type codes 1 to 4; in this document only TYPE_2 is used, by DownloadService.
	 */
	public static int TYPE_1 = 1;
	public static int TYPE_2 = 2;
	public static int TYPE_3 = 3;
	public static int TYPE_4 = 4;

	/**
	 * DownloadService uses this as the task key, so two resources sharing an id would be queued
	 * only once.
	 */
	private long resourceId;
	/**
	 * Holds whatever code was set; nothing ties it to the TYPE_ constants.
	 */
	private int type;
	/**
	 * The times below are stored as given. Nothing here checks lastOpenTime, lastOpenPos or
	 * effectiveTime.
	 */
	private long parentId;
	private long bookId;
	private long effectiveTime;
	private long lastOpenTime;
	private long lastOpenPos;
	private long createTime;
	/**
	 * Count and order fields are ints stored unchecked; setOpenNum replaces the value rather than
	 * adding to it.
	 */
	private int orderNum;
	private int openNum;
	/**
	 * openTime is an int while lastOpenTime is a long; neither is derived from the other here.
	 */
	private int openTime;
	private int state;
	private String openApp;
	private int mediaType;
	private int comeFrom;
	private int depleteGold;
	private String testPath;
	private String testApp;
	private int testComplete;
	/**
	 * URL and path strings are kept as given and stay null if never set.
	 */
	private String mediaUrl;
	private String path;
	private String title;
	private String mediaPath;
	private String mediaNo;
	private String fileName;
	/**
	 * Stored and returned as given; toString leaves it out.
	 */
	private String password;
	private String iconPath;
	private String subtitlePath;
	/**
	 * A long with no unit assigned anywhere in this class.
	 */
	private long duration;
	private int rewardGold;
	
	
	public long getLastOpenTime() {
		return lastOpenTime;
	}
	
	public long getLastOpenPos() {
		return lastOpenPos;
	}
	
	public long getCreateTime() {
		return createTime;
	}

	public int getState() {
		return state;
	}

	public long getResourceId() {
		return resourceId;
	}
	
	public void setTestComplete(int testComplete) {
		this.testComplete = testComplete;
	}
	
	public void setResourceId(long resourceId) {
		this.resourceId = resourceId;
	}
	
	public void setMediaNo(String mediaNo) {
		this.mediaNo = mediaNo;
	}
	
	public long getParentId() {
		return parentId;
	}
	
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	
	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
	
	public long getBookId() {
		return bookId;
	}
	
	public void setComeFrom(int comeFrom) {
		this.comeFrom = comeFrom;
	}
	
	public void setBookId(long bookId) {
		this.bookId = bookId;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getMediaNo() {
		return mediaNo;
	}
	
	public void setDepleteGold(int depleteGold) {
		this.depleteGold = depleteGold;
	}
	
	public void setEffectiveTime(long effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getMediaPath() {
		return mediaPath;
	}
	
	public void setRewardGold(int rewardGold) {
		this.rewardGold = rewardGold;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setLastOpenTime(long lastOpenTime) {
		this.lastOpenTime = lastOpenTime;
	}
	
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	
	public void setLastOpenPos(long lastOpenPos) {
		this.lastOpenPos = lastOpenPos;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setOpenNum(int openNum) {
		this.openNum = openNum;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
	public String getMediaUrl() {
		return mediaUrl;
	}
	
	public void setOpenTime(int openTime) {
		this.openTime = openTime;
	}
	
	public void setSubtitlePath(String subtitlePath) {
		this.subtitlePath = subtitlePath;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setTestPath(String testPath) {
		this.testPath = testPath;
	}
	
	public String getIconPath() {
		return iconPath;
	}
	
	public void setTestApp(String testApp) {
		this.testApp = testApp;
	}
	
	public void setOpenApp(String openApp) {
		this.openApp = openApp;
	}
	
	public String getSubtitlePath() {
		return subtitlePath;
	}
	
	public String getTestPath() {
		return testPath;
	}
	
	public String getTestApp() {
		return testApp;
	}
	
	public long getEffectiveTime() {
		return effectiveTime;
	}

	public int getTestComplete() {
		return testComplete;
	}

	public int getMediaType() {
		return mediaType;
	}

	public int getComeFrom() {
		return comeFrom;
	}

	public String getOpenApp() {
		return openApp;
	}

	public long getDuration() {
		return duration;
	}

	public int getDepleteGold() {
		return depleteGold;
	}

	public int getRewardGold() {
		return rewardGold;
	}

	public int getType() {
		return type;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public int getOpenNum() {
		return openNum;
	}

	public int getOpenTime() {
		return openTime;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Labels are Chinese for title, image, type, book ID, format and parent ID, English for
		// the next four, and Chinese again for state. resourceId, the URL, mediaPath, path,
		// subtitlePath and password are omitted. Each entry ends with a space.
		sb.append ("标题:").append(title).append(" ");
		sb.append ("图片:").append(iconPath).append(" ");
		sb.append ("类型:").append(type).append(" ");
		sb.append ("书本ID:").append(bookId).append(" ");
		sb.append ("格式:").append(mediaType).append(" ");
		sb.append ("父ID:").append(parentId).append(" ");
		sb.append ("EffectiveTime:").append(effectiveTime).append(" ");
		sb.append ("OpenNum:").append(openNum).append(" ");
		sb.append ("TestPath:").append(testPath).append(" ");
		sb.append ("TestComplete:").append(testComplete).append(" ");
		sb.append("状态:").append(state).append(" ");
		
		return sb.toString();
	}
}
