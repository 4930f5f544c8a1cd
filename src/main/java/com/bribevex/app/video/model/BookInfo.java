/*
 * Holds one book from the server's list. The constructor sets every field. Only prices, status and
 * an optional display label can change later, and getPriceText turns them into the text shown for
 * the book.
 */
package com.bribevex.app.video.model;

/**
 * 服务器书单里的一本书
 * status: 0 未购买未安装, 1 已安装且为最新, 2 有更新, 3 强制更新, 4 已购买未安装
 */
public final class BookInfo {

	private long bookId;
	private String title;
	private String comment;
	private int version;
	private String icon;
	private String rxjFile;
	private int prices;
	private int status;
	private String statusText = null;

	public BookInfo(long bookId, String title, String comment, int version, String icon, String rxjFile, int prices, int status) {
		this.bookId = bookId;
		this.title = title;
		this.comment = comment;
		this.version = version;
		this.icon = icon;
		this.rxjFile = rxjFile;
		this.prices = prices;
		this.status = status;
	}

	public long getBookId() {
		return bookId;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the constructor's comment argument; the class has no separate author field.
	 */
	public String getAuthor() {
		return comment;
	}

	public int getVersion() {
		return version;
	}

	public String getCoverUrl() {
		return icon;
	}

	public String getRxjFile() {
		return rxjFile;
	}

	/** 资源包的下载地址 */
	public String getDownloadUrl() {
		// Same field as getRxjFile.
		return rxjFile;
	}

	public int getPrices() {
		return prices;
	}

	public void setPrices(int prices) {
		this.prices = prices;
	}

	public int getStatus() {
		return status;
	}

	public void markInstalled() {
		// Sets status 1 and leaves the price and the label as they are.
		this.status = 1;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	/** 状态文字，没有时显示价格 */
	public String getPriceText() {
		if (statusText != null) {
			return statusText;
		}
		// Reached only while no label is set, and setStatusText(null) brings this branch back:
		// prices 12 gives "12元", while 0 or below gives "免费".
		return prices > 0 ? prices + "元" : "免费";
	}
}
