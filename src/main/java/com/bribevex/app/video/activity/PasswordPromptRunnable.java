/*
 * Checks whether a lock password has been stored. If not, it sends message 4098 to the settings
 * handler, which shows the dialog suggesting a password be set.
 */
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

	PasswordPromptRunnable(SettingsActivity owner) {
		this.owner = owner;
	}

	public final void run() {
		LockPasswordStore store = LockPasswordStore.getInstance();
		if (!ToolUtils.isNotEmpty(store.getLockPassword()))
			this.owner.messageHandler.sendEmptyMessage(4098);
	}
}
