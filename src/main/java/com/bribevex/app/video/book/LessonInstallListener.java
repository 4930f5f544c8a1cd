package com.bribevex.app.video.book;

/**
 * 打包的课程安装为电子书的监听接口
 */
public interface LessonInstallListener{
	
	/**
	 * 安装开始之前的回调
	 */
	public void onStart();
	
	/**
	 * 安装全部结束之后的回调
	 */
	public void onFinish();
	
	/**
	 * 安装出错时的回调
	 */
	public void onError();

}
