/*
 * Checks a drawn unlock pattern against the stored lock password before settings are saved. A
 * wrong or empty pattern marks the dots as wrong and shows a toast, and the popup stays open for
 * another try. A match saves the settings and closes the popup. When openMain is set, it then
 * moves on to MainActivity.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bribevex.app.video.book.LockPasswordStore;
import com.alrelor.android.tools.lock.DotStatus;
import com.alrelor.android.tools.lock.PatternListener;
import com.alrelor.android.tools.lock.PatternUtils;
import com.alrelor.android.tools.view.video.PlayerLockView;

import java.util.List;

/**
 * 进入密码事件回调
 * 
 * 
 */
final class PasswordEnterCallback
		implements
		PatternListener {
	final SettingsActivity owner;
	private final PopupWindow popup;
	/**
	 * Set by the creator: true sends the user on to the main screen after a successful check.
	 */
	private final boolean openMain;
	private final PlayerLockView lockView;

	PasswordEnterCallback(SettingsActivity owner,
			PopupWindow popup, boolean openMain,
			PlayerLockView lockView) {
		this.owner = owner;
		this.popup = popup;
		this.openMain = openMain;
		this.lockView = lockView;
	}

	public final void onPatternCleared() {
	}

	public final void onPatternDetected(List cells) {
		// The cell list is turned into a string before the comparison. A null or empty string
		// counts as wrong without asking the store.
		String password = PatternUtils.patternToString(cells);
		LockPasswordStore store = LockPasswordStore.getInstance();
		if ((password == null) || (password.length() <= 0)
				|| (!store.checkLockPassword(password))) {
			this.lockView.getPatternView()
					.setStatus(DotStatus.Wrong);
			Toast.makeText(this.owner, "输入有误,请重新输入!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The settings are saved before dismissal. openMain then decides whether settings is
		// replaced by MainActivity or simply stays.
		this.owner.saveSettings();
		this.popup.dismiss();
		if (this.openMain) {
			Intent intent = new Intent(this.owner, MainActivity.class);
			this.owner.startActivity(intent);
			this.owner.finish();
		} else {
			return;
		}
	}

	public final void onPatternFailed() {
	}

	public final void onPatternStart() {
	}
}
