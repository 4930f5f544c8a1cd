package com.alrelor.android.tools.player;

/**
 * 播放器监听器
 */
public interface PlayerListener {

	/**
	 * 播放准备就绪时调用
	 * @param time 持续时间
	 * @param mode 播放模式
	 */
	void onPrepared(int time, int mode);

	/**
	 * 播放启动时回调
	 */
	void onStart();
	
	/**
	 * 播放过程中调用这个方法来报告时间
	 * @param time 当前时间
	 */
	void onProgress(int time);
	
	/**
	 * 播放过程中的定时器事件
	 * @param time 间隔时间
	 * @return 是否继续执行定时器
	 */
	boolean onTick(long time);
	
	/**
	 * 播放停止时回调
	 */
	void onStop();
	
	/**
	 * 发生错误时回调
	 * @param e 发生的错误
	 */
	void onError(Exception e);
	
	/**
	 * 播放状态改变了
	 * @param playing true:开始播放了，false:停止播放了
	 */
	void onPlayingChanged(boolean playing);
	
	/**
	 * 递交缓存百分比。
	 * @param percent 当前缓存的百分比。
	 */
	void onBuffering(int percent);
	
	/**
	 * seek完成。
	 * @param position 当前播放位置(毫秒)。
	 */
	void onSeekComplete(int position);
	
	/**
	 * 播发器是否已经准备就绪
	 * @return true:可以开始播放，false：暂不开始播放
	 */
	boolean isReady();
	
	/**
	 * 播放内容完成。
	 */
	void onCompletion();

	/**
	 * 关于播放器的信息
	 */
	void onInfo(int what);
	
	/**
	 * 播放器已释放
	 */
	void onRelease();

	/**
	 * 暂停
	 */
	void onPause();

	/**
	 * 销毁播放器
	 */
	void onDestroy();
}
