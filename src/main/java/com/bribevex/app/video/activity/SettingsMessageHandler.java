/*
 * Applies, on the handler's thread, results posted by runnables of the settings screen.
 * StudyTimeLoader sends 4097 after filling the study totals, and PasswordPromptRunnable sends 4098
 * when no lock password is stored. Other codes are ignored.
 */
package com.bribevex.app.video.activity;

import android.os.Handler;
import android.os.Message;

import com.alrelor.android.tools.util.DialogUtils;
import com.alrelor.android.tools.util.ToolUtils;

/**
 * 设置界面消息处理
 * 
 * 
 */
final class SettingsMessageHandler extends Handler {
	final SettingsActivity owner;

	public SettingsMessageHandler(SettingsActivity owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 4097 follows StudyTimeLoader filling the three totals, which are formatted as
		// hours and minutes.
		case 4097:
			this.owner.videoTimeText.setText("视频:"
					+ ToolUtils.formatHoursMinutes(this.owner.videoSeconds));
			this.owner.speakerTimeText.setText("音频:"
					+ ToolUtils.formatHoursMinutes(this.owner.audioSeconds));
			this.owner.readTimeText.setText("阅读:"
					+ ToolUtils.formatHoursMinutes(this.owner.readSeconds));
			break;
		// Shows an info dialog whose confirm button opens the password dialog through
		// SetPasswordPromptCallback. The later button is given no action.
		case 4098:
			DialogUtils.showIconDialog(this.owner, "提示",
					android.R.drawable.ic_dialog_info,
					"系统检测到您还未设置密码，为更好的管理孩子的学习。建议您设置密码！", "设置密码",
					new SetPasswordPromptCallback(this), "以后再说", null);
			break;
		default:
			break;
		}
	}
}
