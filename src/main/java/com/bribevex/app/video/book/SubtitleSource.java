package com.bribevex.app.video.book;

import com.alrelor.android.tools.player.DownloadInfo;

/**
 * 所有字幕文件解析类必须继承这个类
 */
public abstract class SubtitleSource {
	/**
	 * 由弹幕组成的整个字幕
	 * @return
	 */
	public abstract DownloadInfo[] getSubtitles();
}
