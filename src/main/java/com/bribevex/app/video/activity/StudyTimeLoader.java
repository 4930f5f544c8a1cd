/*
 * Sums the logged study time for types 1, 2 and 3 into the activity's video, audio and read
 * fields. It then sends 4097 so the handler formats and shows the totals.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.book2.StudyLogDao;

/**
 * 加载视频、音频、阅读的学习时长统计
 * 
 * 
 */
final class StudyTimeLoader implements Runnable {
	final SettingsActivity owner;

	StudyTimeLoader(SettingsActivity paramSettings) {
		this.owner = paramSettings;
	}

	/**
	 * The byte argument is not stored. This constructor only delegates to the one-argument form.
	 */
	StudyTimeLoader(SettingsActivity paramSettings, byte marker) {
		this(paramSettings);
	}

	public final void run() {
		StudyLogDao studyLogDao = new StudyLogDao(
				this.owner);
		this.owner.videoSeconds = studyLogDao.sumStudyTimesByType(1);
		this.owner.audioSeconds = studyLogDao.sumStudyTimesByType(2);
		this.owner.readSeconds = studyLogDao.sumStudyTimesByType(3);
		this.owner.messageHandler.sendEmptyMessage(4097);
	}
}
