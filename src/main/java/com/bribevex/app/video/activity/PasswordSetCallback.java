/*
 * Handles patterns drawn in the change-password popup and moves SettingsActivity.passwordStage
 * through check, enter and confirm. Each accepted step resets the pattern view and gives it a new
 * title. Only a matching confirmation writes the new pattern to LockPasswordStore and closes the
 * popup. The stage and the first entry live on the activity, so they persist across calls to this
 * listener.
 */
package com.bribevex.app.video.activity;

import android.widget.PopupWindow;
import android.widget.Toast;

import com.bribevex.app.video.book.LockPasswordStore;
import com.alrelor.android.tools.lock.DotStatus;
import com.alrelor.android.tools.lock.PatternListener;
import com.alrelor.android.tools.lock.PatternUtils;
import com.alrelor.android.tools.view.video.PlayerLockView;

import java.util.List;

/**
 * 密码设置事件
 * 
 * 
 */
final class PasswordSetCallback
		implements
		PatternListener {
	/**
	 * Three-step pattern change driven by owner.passwordStage: 0 checks the current pattern, 1
	 * takes a new one, 2 confirms it. 3 follows saving.
	 */
	final SettingsActivity owner;
	private final PlayerLockView lockView;
	private final PopupWindow popup;

	PasswordSetCallback(SettingsActivity owner,
			PlayerLockView lockView, PopupWindow popup) {
		this.owner = owner;
		this.lockView = lockView;
		this.popup = popup;
	}

	public final void onPatternCleared() {

	}

	public final void onPatternDetected(List cells) {
		String password = PatternUtils.patternToString(cells);
		// An empty pattern resets the view without changing the stage, so the user stays on the
		// same step.
		if ((password == null) || (password.length() <= 0)) {
			this.lockView.getPatternView().reset();
			Toast.makeText(this.owner, "输入有误,请重新输入!", Toast.LENGTH_SHORT).show();
			return;
		}
		LockPasswordStore store = LockPasswordStore.getInstance();
		// A stage other than 0, 1 or 2, such as the value set after success, matches no branch, so
		// the pattern is ignored.
		if (this.owner.passwordStage == 0) {
			if (store.checkLockPassword(password)) {
				this.owner.passwordStage = 1;
				this.lockView.getPatternView().reset();
				this.lockView.setTitle("密码正确,请输入新密码!");
			} else {
				this.lockView.getPatternView()
						.setStatus(DotStatus.Wrong);
				Toast.makeText(this.owner, "密码错误!请重新输入!", Toast.LENGTH_SHORT).show();
			}
		} else if (this.owner.passwordStage == 1) {
			// The first entry is kept in passwordInput and compared at step 2.
			this.owner.passwordInput = password;
			this.owner.passwordStage = 2;
			this.lockView.getPatternView().reset();
			this.lockView.setTitle("请再次输入新密码!");
		} else if (this.owner.passwordStage == 2) {
			if (password.equals(this.owner.passwordInput)) {
				this.owner.passwordStage = 3;
				// The store is written only here, after two identical new entries; a failed check
				// at stage 0 never changes the password.
				store.setLockPassword(password);
				this.lockView.getPatternView().reset();
				this.lockView.setTitle("密码设置成功!");
				this.popup.dismiss();

				Toast.makeText(this.owner, "密码设置成功!", Toast.LENGTH_SHORT).show();
			} else {
				// A mismatched confirmation drops back to stage 1, not 2, so both new entries must
				// be drawn again. The next draw overwrites passwordInput.
				this.owner.passwordStage = 1;
				this.lockView.getPatternView()
						.setStatus(DotStatus.Wrong);
				this.lockView.setTitle("重复密码错误,请输入新密码!");
				Toast.makeText(this.owner, "密码不符,请重新输入!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public final void onPatternFailed() {
	}

	public final void onPatternStart() {
	}
}
