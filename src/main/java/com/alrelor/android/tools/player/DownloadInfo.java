package com.alrelor.android.tools.player;

/**
 * 封装下载信息  
 */
public final class DownloadInfo{
	
	/**
	 * 下载状态
	 */
	public int status = 0;
	
	/**
	 * 文件总长度
	 */
	public int totalLength = -1;

	/**
	 * 已下载了多长了
	 */
	public int downloaded = -1;
	
	/**
	 * 错误代码
	 */
	public int errorCode = -1;

	/**
	 * URL文件下载地址
	 */
	public String url = null;

	/**
	 * 保存文件名
	 */
	public String fileName = null;
	
	/**
	 * 下载数据。
	 */
	public byte[] data = null;
	
}
