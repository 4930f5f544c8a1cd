package com.bribevex.app.video.activity;

import com.bribevex.app.video.book.LockPasswordStore;
import com.alrelor.android.tools.util.ToolUtils;

/**
 * 提示密码事件回调
 * 
 * 
 */
final class PasswordPromptRunnable implements Runnable {

	final SettingsActivity owner;

	PasswordPromptRunnable(SettingsActivity paramSettings) {
		this.owner = paramSettings;
	}

	public final void run() {
		LockPasswordStore localLockPasswordStore = LockPasswordStore.getInstance();
		// When no lock password is stored, it posts 4098 so the handler shows the set-password
		// dialog.
		if (!ToolUtils.isNotEmpty(localLockPasswordStore.getLockPassword()))
			this.owner.messageHandler.sendEmptyMessage(4098);
	}
}
