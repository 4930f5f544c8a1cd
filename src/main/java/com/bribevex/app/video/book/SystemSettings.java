/*
 * Stores app-wide flags and a path in the private SharedPreferences file SystemSettings: whether
 * the guide, page prompt and help book show, a test app id, and the directory where videos are
 * kept. Each setter commits at once. The show flags default to true, so the guide appears until
 * dismissGuide is called. Changing the video directory also calls FileUtil.clearCache.
 */
package com.bribevex.app.video.book;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.alrelor.android.tools.util.FileUtil;

public final class SystemSettings {
	public SystemSettings( final Context context ) {
		super();
		// Every getter and setter goes through these preferences.
		prefs = context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
	}
	
	//*************************** 作为系统配置文件存取 **********************************
	private SharedPreferences prefs = null;
	private static final String PREFS_NAME = "SystemSettings";
	private static final String KEY_SHOW_GUIDE = "show_guide";
	private static final String KEY_SHOW_PAGE_PROMPT = "show_page_prompt";
	private static final String KEY_SHOW_HELP_BOOK = "show_help_book";
	private static final String KEY_VIDEO_DIR_STORAGE = "video_dir_storage";
	private static final String KEY_TEST_APP_ID = "test_app_id";
	
	/**
	 * 取消显示向导
	 */
	public final void dismissGuide() {
		// Only this method writes the guide flag, and it writes only false; once dismissed, the
		// guide stays hidden.
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean( KEY_SHOW_GUIDE, false );
		
		editor.commit();
	}
	
	private void setShowPagePrompt( boolean show ) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean( KEY_SHOW_PAGE_PROMPT, show );
		
		editor.commit();
	}
	
	private void setShowHelpBook( boolean show ) {
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean( KEY_SHOW_HELP_BOOK, show );
		
		editor.commit();
	}
	
	/**
	 * 设置测试使用的APPID
	 * @param appId
	 */
	public final void setTestAppId( final long appId ) {
		// Stored as a long; getTestAppId returns 0 until this is called.
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putLong( KEY_TEST_APP_ID, appId );
		
		editor.commit();
	}
	
	/**
	 * 存放视频的路径
	 * @param videoDir
	 */
	public final void setVideoDirStorage( final String videoDir ) {
		// The new path is committed before FileUtil.clearCache runs, so it is already stored when
		// the cache is cleared.
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString( KEY_VIDEO_DIR_STORAGE, videoDir );
		
		editor.commit();
		
		//重新设置目标目录，清除原来的缓冲
		FileUtil.clearCache();
	}
	
	private boolean isShowPagePrompt() {
		return prefs.getBoolean( KEY_SHOW_PAGE_PROMPT, true );
	}
	
	private boolean isShowHelpBook() {
		return prefs.getBoolean( KEY_SHOW_HELP_BOOK, true );
	}
	
	public final boolean isShowGuide() {
		return prefs.getBoolean( KEY_SHOW_GUIDE, true );
	}
	
	/**
	 * 获取测试使用的APPID，默认为0
	 * @return APPID
	 */
	public final long getTestAppId() {
		return prefs.getLong( KEY_TEST_APP_ID, 0 );
	}
	
	/**
	 * 存放视频的路径
	 * @return
	 */
	public final String getVideoDirStorage() {
		// With no stored path, this returns the external storage root, looked up again on every
		// call.
		return prefs.getString( KEY_VIDEO_DIR_STORAGE, Environment.getExternalStorageDirectory().getPath() );
	}
	
}//类结束
