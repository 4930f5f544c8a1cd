package com.bribevex.app.video.model;

/**
 * Plain data holder for one resource row. DownloadService queues resources of TYPE_2 per book and
 * keys its tasks by resourceId, so two resources sharing an id would collapse into one download.
 */
public final class Resource {
	/**
	 * Public static but not final: usable in comparisons, not as switch labels, and reassignable
	 * by any code.
	 */
	public static int TYPE_1 = 1;
	public static int TYPE_2 = 2;
	public static int TYPE_3 = 3;
	public static int TYPE_4 = 4;

	/**
	 * Holds 0 until setResourceId runs. Objects left unset all share key 0 in
	 * DownloadService.tasks.
	 */
	private long resourceId;
	private int type;
	/**
	 * The times below are stored as given. Nothing here keeps startTime before endTime or checks
	 * effectiveTime.
	 */
	private long parentId;
	private long bookId;
	private long effectiveTime;
	private long startTime;
	private long endTime;
	private long updateTime;
	private int viewCount;
	private int openNum;
	private int checkCount;
	private int state;
	private String extra;
	private int format;
	private int priority;
	private int category;
	private String testPath;
	private String testUrl;
	private int testComplete;
	private String suffix;
	private String path;
	private String title;
	private String subtitle;
	private String name;
	private String link;
	private String source;
	private String image;
	private String note;
	private long resourceSize;
	private int sortIndex;
	
	
	public long getStartTime() {
		return startTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public long getUpdateTime() {
		return updateTime;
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
	
	public void setName(String name) {
		this.name = name;
	}
	
	public long getParentId() {
		return parentId;
	}
	
	public void setFormat(int format) {
		this.format = format;
	}
	
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public long getBookId() {
		return bookId;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public void setBookId(long bookId) {
		this.bookId = bookId;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getName() {
		return name;
	}
	
	public void setCategory(int category) {
		this.category = category;
	}
	
	public void setEffectiveTime(long effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	
	public void setResourceSize(long resourceSize) {
		this.resourceSize = resourceSize;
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
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public String getSource() {
		return source;
	}
	
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setOpenNum(int openNum) {
		this.openNum = openNum;
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	public String getSuffix() {
		return suffix;
	}
	
	public void setCheckCount(int checkCount) {
		this.checkCount = checkCount;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	public String getLink() {
		return link;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setTestPath(String testPath) {
		this.testPath = testPath;
	}
	
	public String getImage() {
		return image;
	}
	
	public void setTestUrl(String testUrl) {
		this.testUrl = testUrl;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public String getNote() {
		return note;
	}
	
	public String getTestPath() {
		return testPath;
	}
	
	public String getTestUrl() {
		return testUrl;
	}
	
	public long getEffectiveTime() {
		return effectiveTime;
	}

	public int getTestComplete() {
		return testComplete;
	}

	public int getFormat() {
		return format;
	}

	public int getPriority() {
		return priority;
	}

	public String getExtra() {
		return extra;
	}

	public long getResourceSize() {
		return resourceSize;
	}

	public int getCategory() {
		return category;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public int getType() {
		return type;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getOpenNum() {
		return openNum;
	}

	public int getCheckCount() {
		return checkCount;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append ("标题:").append(title).append(" ");
		sb.append ("图片:").append(image).append(" ");
		sb.append ("类型:").append(type).append(" ");
		sb.append ("书本ID:").append(bookId).append(" ");
		sb.append ("格式:").append(format).append(" ");
		sb.append ("父ID:").append(parentId).append(" ");
		sb.append ("EffectiveTime:").append(effectiveTime).append(" ");
		sb.append ("OpenNum:").append(openNum).append(" ");
		sb.append ("TestPath:").append(testPath).append(" ");
		sb.append ("TestComplete:").append(testComplete).append(" ");
		sb.append("状态:").append(state).append(" ");
		
		return sb.toString();
	}
}
