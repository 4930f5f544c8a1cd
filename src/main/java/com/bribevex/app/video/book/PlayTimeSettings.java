/*
 * Stores playback limits and usage counters in the private SharedPreferences file PlayerSettings
 * and works out how much playback time is left. addDayPlayTime adds milliseconds to a per-day
 * counter keyed by ToolUtils.dateToInt. addContinuedPlayTime builds a continuous session that
 * restarts whenever the gap since the last recorded end exceeds the enforced pause length.
 * getRemainingPlayTime combines the daily and continuous limits, reading both counters through
 * getTodayPlayTime and getContinuedPlayTime. Every setter commits its edit synchronously. The
 * other keys hold subtitle display flags, the video-open policy index and the lock and test
 * switches.
 */
package com.bribevex.app.video.book;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrelor.android.tools.util.ToolUtils;

/**
 * 播放相关设置Settings 存取管理
 */
public final class PlayTimeSettings {
	/**
	 * Assigned once in the constructor; every getter and setter goes through this one preferences
	 * file.
	 */
	private SharedPreferences prefs = null;
	public PlayTimeSettings(Context context){
		prefs = context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
	}
	
	//播放相关配置文件
	private static final String PREFS_NAME = "PlayerSettings";
	private static final String KEY_VIDEO_OPEN_CONFIG			= "videoOpenConfig";
	private static final String KEY_OPEN_VIDEO_LOCK				= "openVideoLock";
	private static final String KEY_OPEN_VIDEO_TEST				= "openVideoTest";
	private static final String KEY_SHOW_EN_ZM					= "show_en_zm";
	private static final String KEY_SHOW_CN_ZM					= "show_cn_zm";
	private static final String KEY_PLAY_DAY_MAX_TIME			= "playDayMaxTime";
	private static final String KEY_PLAY_CONTINUED_MAX_TIME		= "playContinuedMaxTime";
	private static final String KEY_PLAY_ENFORCE_PAUSE_MAX_TIME	= "playEnforcePauseMaxTime";
	private static final String KEY_DATE_NOW					= "dateNow";
	private static final String KEY_PLAY_DAY_TIME				= "playDayTime";
	private static final String KEY_LAST_END_PLAY_TIME			= "lastEndPlayTime";
	private static final String KEY_PLAY_CONTINUED_TIME			= "playContinuedTime";
	private static final String KEY_PLAY_ENFORCE_PAUSE_END_TIME	= "playEnforcePauseEndTime";
	/**
	 * 24 hours in milliseconds. getRemainingPlayTime returns this as "no daily limit" and treats a
	 * daily maximum at or above it as unlimited.
	 */
	private static final long MILLISECOND_OF_DAY = 86400000L;
	/**
	 * 可配置的视频打开限制策略
	 */
	public static final String[] DAY_LIMIT_OPTIONS = new String[] {
		"每3天1个",
		"每2天1个",
		"每1天1个",
		"每1天2个",
		"每1天3个",
		"无限制"
		};
	
	/**
	 * 是否限制播放
	 * @return true:限播放
	 */
	public final boolean isOpenVideoLock() {
		// Defaults to true, so playback is limited until setOpenVideoLock(false) is called.
		return prefs.getBoolean( KEY_OPEN_VIDEO_LOCK, true );
	}
	
	/**
	 * All three limits go through one editor, so they are committed together.
	 */
	private void setLimits(long playDayMaxTime,
		long playContinuedMaxTime, long playEnforcePauseMaxTime) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putLong( KEY_PLAY_DAY_MAX_TIME, playDayMaxTime );
		editor.putLong( KEY_PLAY_CONTINUED_MAX_TIME, playContinuedMaxTime );
		editor.putLong( KEY_PLAY_ENFORCE_PAUSE_MAX_TIME, playEnforcePauseMaxTime );
		
		editor.commit();
	}
	
	/**
	 * Zeroes the counters. With lastEndPlayTime at 0, the gap in getContinuedPlayTime becomes the
	 * whole current epoch time, so the session reads as 0 for any ordinary pause length.
	 */
	private void resetPlayRecord() {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt( KEY_DATE_NOW, 0 );
		editor.putLong( KEY_PLAY_DAY_TIME, 0 );
		editor.putLong( KEY_LAST_END_PLAY_TIME, 0 );
		editor.putLong( KEY_PLAY_CONTINUED_TIME, 0 );
		
		editor.commit();
	}
	
	/**
	 * The index is stored unchecked; getVideoOpenConfig maps any value outside DAY_LIMIT_OPTIONS
	 * back to 2.
	 */
	public final void setVideoOpenConfig(final int index) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( KEY_VIDEO_OPEN_CONFIG, index );
		
		editor.commit();
		
	}
	
	public final void setPlayDayMaxTime(final long time) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putLong( KEY_PLAY_DAY_MAX_TIME, time );
		
		editor.commit();
	}
	
	public final void setOpenVideoLock(final boolean lock) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean( KEY_OPEN_VIDEO_LOCK, lock );
		
		editor.commit();
	}
	
	/**
	 * 设置最大持续播放时长
	 * @param time 毫秒
	 */
	public final void setPlayContinuedMaxTime(final long time) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putLong( KEY_PLAY_CONTINUED_MAX_TIME, time );
		
		editor.commit();
	}
	
	/**
	 * 是否限制播放测试单元，默认为是
	 * @return
	 */
	public final boolean isOpenVideoTest() {
		return prefs.getBoolean( KEY_OPEN_VIDEO_TEST, true );
	}
	
	/**
	 * 获取视频打开限制策略，
	 * @return
	 * 		0 - 每3天1个
	 * 		1 - 每2天1个
	 * 		2 - 每1天1个
	 * 		3 - 每1天2个
	 * 		4 - 每1天3个
	 * 		5 - 无限制
	 */
	public final int getVideoOpenConfig() {
		// Defaults to 2 (one per day); a stored -1 or 6 also comes back as 2.
		int config = prefs.getInt( KEY_VIDEO_OPEN_CONFIG, 2 );
		if( config < 0 || config >= DAY_LIMIT_OPTIONS.length ) {
			config = 2;
		}
		return config;
	}
	
	public final void setOpenVideoTest(final boolean isTest) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean( KEY_OPEN_VIDEO_TEST, isTest );
		
		editor.commit();
	}
	
	public final void setPlayEnforcePauseMaxTime(final long time) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putLong( KEY_PLAY_ENFORCE_PAUSE_MAX_TIME, time );
		
		editor.commit();
	}
	
	public final void setShowEnZm( boolean show ) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean( KEY_SHOW_EN_ZM, show );
		
		editor.commit();
	}
	
	/**
	 * 累加今天的播放时间
	 */
	public final void addDayPlayTime(long playTime) {
		String msg = "添加今天播放时间: " + playTime;
		// Rejects non-positive chunks and any chunk at or above the daily maximum. With the
		// default 7,200,000 ms maximum, a chunk of 7,200,000 is dropped.
		if( playTime <= 0 || playTime >= getPlayDayMaxTime() ) {
			String eMsg = "播放时长数据有误.禁止添加:" + playTime;
			return;
		}
		// 校验今天时间
		SharedPreferences.Editor editor = prefs.edit();
		// The chunk is added only when the stored date equals today's value; otherwise the date is
		// replaced and the counter restarts at playTime.
		int newDate = ToolUtils.dateToInt( System.currentTimeMillis() );
		// 只有是今天的记录才有效
		if( prefs.getInt( KEY_DATE_NOW, 0 ) == newDate ) {
			long oldValue = prefs.getLong( KEY_PLAY_DAY_TIME, 0 );
			editor.putLong( KEY_PLAY_DAY_TIME, oldValue + playTime );
		} else {
			editor.putInt( KEY_DATE_NOW, newDate );
			editor.putLong( KEY_PLAY_DAY_TIME, playTime );
		}
		
		editor.commit();
	}
	
	/**
	 * 设置是否显示中文字幕，默认为否
	 * @param show
	 */
	public final void setShowCnZm(boolean show) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean( KEY_SHOW_CN_ZM, show );
		
		editor.commit();
	}
	
	public final boolean isShowEnZm() {
		return prefs.getBoolean( KEY_SHOW_EN_ZM, false );
	}
	
	/**
	 * The gap is measured from this chunk's start (now - playTime) to the last recorded end. For
	 * example, lastEnd 1,000,000, now 2,000,000 and playTime 300,000 give a gap of 700,000; that
	 * exceeds the default 600,000, so the session restarts at 300,000. A gap of 600,000 or less
	 * adds to the old total.
	 */
	public final void addContinuedPlayTime(long playTime) {
		if( playTime <= 0 || playTime >= getPlayDayMaxTime() ) {
			String eMsg = "播放时长数据有误.禁止添加:" + playTime;
			return;
		}
		long lastEndTime = prefs.getLong( KEY_LAST_END_PLAY_TIME, 0 );
		long enforce = getPlayEnforcePauseMaxTime();
		long now = System.currentTimeMillis();
		long deviation = now - playTime - lastEndTime;
		String msg = "添加持续播放时间: " + playTime +
			"  距离上次:" + deviation +
			" 强制停止时间:" + enforce;
		SharedPreferences.Editor editor = prefs.edit();
		if( deviation > enforce ) {
			editor.putLong( KEY_PLAY_CONTINUED_TIME, playTime );
		} else {
			long oldValue = prefs.getLong( KEY_PLAY_CONTINUED_TIME, 0 );
			editor.putLong( KEY_PLAY_CONTINUED_TIME, oldValue + playTime );
		}
		// Records the end time so the next call measures its gap from here. It reads the clock
		// again, so the value can be slightly later than now.
		editor.putLong( KEY_LAST_END_PLAY_TIME, System.currentTimeMillis() );
		
		editor.commit();
	}
	
	/**
	 * 是否显示中文字幕
	 * @return
	 */
	public final boolean isShowCnZm() {
		return prefs.getBoolean( KEY_SHOW_CN_ZM, false );
	}
	
	public final long getPlayDayMaxTime() {
		// Defaults to 2 hours (7,200,000 ms).
		return prefs.getLong( KEY_PLAY_DAY_MAX_TIME, 2 * 60 * 60 * 1000 );
	}
	
	/**
	 * 设置强制停止播放的结束时间
	 * @param time
	 */
	public final void setPlayEnforcePauseEndTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putLong( KEY_PLAY_ENFORCE_PAUSE_END_TIME, time );
		
		editor.commit();
	}
	
	/**
	 * 获取强制停止播放的结束时间
	 * @return
	 */
	public final long getPlayEnforcePauseEndTime() {
		return prefs.getLong( KEY_PLAY_ENFORCE_PAUSE_END_TIME, 0 );
	}
	
	/**
	 * 获取剩余的播放时间
	 * @return 剩余毫秒数，-1:今天已超时，-2:持续播放已超时
	 */
	public final long getRemainingPlayTime() {
		// Returns -1 when today's time is used up and -2 when the session is used up; the daily
		// check runs first, so -1 wins when both apply. For example, dayMax 7,200,000 and today
		// 6,000,000 leave 1,200,000; playMax 1,800,000 and a session of 1,500,000 leave 300,000,
		// and the smaller value, 300,000, is returned.
		long remaining = MILLISECOND_OF_DAY;
		long dayMax = getPlayDayMaxTime();
		if( dayMax < 0 || dayMax >= MILLISECOND_OF_DAY ) {
			return remaining;
		}
		
		// 取剩余的每日时长和持续播放时间长的小的那个
		long dayTime = getTodayPlayTime();
		String msg = "今天已播放:" + dayTime + " 最大播放时间:" + dayMax;
		if( dayTime >= dayMax ) {
			return -1;
		}
		remaining = dayMax - dayTime;
		
		long playMax = getPlayContinuedMaxTime();
		// A negative continuous maximum turns that limit off, leaving only the daily remainder.
		if( playMax < 0 ) {
			return remaining;
		}
		long playTime = getContinuedPlayTime();
		msg = "已持续播放:" + playTime + " 最大持续播放时间:" + playMax;
		if( playTime >= playMax ) {
			return -2;
		}
		remaining = Math.min( remaining, playMax - playTime );
			
		return remaining;
	}
	
	/**
	 * 获取有效的已经持续播放时长，如果时间无效则返回0
	 * @return
	 */
	public final long getContinuedPlayTime() {
		// The session counts only if the last recorded end lies within the pause length; otherwise
		// this returns 0 without changing storage.
		long lastEndTime = prefs.getLong( KEY_LAST_END_PLAY_TIME, 0 );
		long enforce = getPlayEnforcePauseMaxTime();
		long now = System.currentTimeMillis();
		long deviation = now - lastEndTime;
		String msg = "距离上次时间间隔:" + deviation + " 强制停止时间:" + enforce;
		if( deviation > enforce ) {//超过强制停止时常
			return 0;
		} else {
			return prefs.getLong( KEY_PLAY_CONTINUED_TIME, 0 );
		}
	}
	
	/**
	 * 获取最大持续播放时长
	 * @return 毫秒数
	 */
	public final long getPlayContinuedMaxTime() {
		// Defaults to 30 minutes (1,800,000 ms).
		return prefs.getLong( KEY_PLAY_CONTINUED_MAX_TIME, 30 * 60 * 1000 );
	}
	
	/**
	 * 获取今天播放时间,毫秒
	 */
	public final long getTodayPlayTime() {
		// This getter also writes: on a new day it stores today's date and zeroes the counter
		// before returning 0.
		int newDate = ToolUtils.dateToInt( System.currentTimeMillis() );
		if( prefs.getInt( KEY_DATE_NOW, 0 ) == newDate ) {
			return prefs.getLong( KEY_PLAY_DAY_TIME, 0 );
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( KEY_DATE_NOW, newDate );
		editor.putLong( KEY_PLAY_DAY_TIME, 0 );
		editor.commit();
		
		return 0;
	}
	
	/**
	 * 获取强制停止播放时长
	 * @return
	 */
	public final long getPlayEnforcePauseMaxTime() {
		// Defaults to 10 minutes (600,000 ms). It is both the gap that restarts a session and the
		// cutoff that makes getContinuedPlayTime return 0.
		return prefs.getLong( KEY_PLAY_ENFORCE_PAUSE_MAX_TIME, 10 * 60 * 1000 );
	}
}
