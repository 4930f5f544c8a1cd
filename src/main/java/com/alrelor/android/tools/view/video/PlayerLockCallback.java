/*
 * Handles each finished lock pattern for PlayerVideo, reading and writing its lockStep,
 * newPattern, locked flag and lockView, and the stored password through LockPasswordStore. Setting
 * a pattern takes two entries that must match before it is saved. Any other step checks the entry
 * and, when it matches, unlocks the player and its select view.
 */
package com.alrelor.android.tools.view.video;

import com.bribevex.app.video.book.LockPasswordStore;
import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.lock.DotStatus;
import com.alrelor.android.tools.lock.PatternListener;
import com.alrelor.android.tools.lock.PatternUtils;

import java.util.List;

/**
 * lockStep drives the flow: 1 enters a new pattern, 2 confirms it, and any other value
 * verifies against the stored password.
 */
final class PlayerLockCallback implements PatternListener {
	final PlayerVideo video;

	PlayerLockCallback(PlayerVideo video) {
		this.video = video;
	}

	@Override
	public final void onPatternStart() {
	}

	@Override
	public final void onPatternDetected(List pattern) 
	{
		String patternStr = PatternUtils.patternToString(pattern);
		// A null or empty pattern string is ignored, so lockStep and the view stay as they were.
		if (patternStr != null && patternStr.length() > 0) 
		{
			LockPasswordStore store = LockPasswordStore.getInstance();
			if (this.video.lockStep == 1) 
			{
				// The first entry is only held in memory; nothing is saved until the confirmation
				// matches it.
				this.video.newPattern = patternStr;
				String msg = "新密码:" + this.video.newPattern;
				this.video.lockStep = 2;
				this.video.lockView.getPatternView().clearPattern();
				this.video.lockView.setTitle("请再次输入新密码!");
			} 
			else if (this.video.lockStep == 2) 
			{
				if (patternStr.equals(this.video.newPattern)) 
				{
					this.video.lockStep = 3;
					LockPasswordStore.setLockPassword(this.video.newPattern);
					this.video.lockView.getPatternView().clearPattern();
					PlayerVideo.hideView(this.video.lockView);
					this.video.showTextMessage("密码设置成功!");
				}
				else
				{
					// A mismatch sends the flow back to step 1, so the next pattern is treated as
					// a new first entry.
					this.video.lockStep = 1;
					this.video.lockView.getPatternView().setStatus(DotStatus.Wrong);
					this.video.lockView.setTitle("重复密码错误,请输入新密码!");
				}
			} 
			else 
			{
				boolean isCorrect = LockPasswordStore.checkLockPassword(patternStr);
				if (isCorrect) 
				{
					this.video.locked = false;
					PlayerVideo.hideView(this.video.lockView);
					this.video.lockButton.setImageResource(R.drawable.selector_player_btn_ulock);
					this.video.lockView.getPatternView().clearPattern();
					// The select view may not exist yet; when it does, its lock icon follows the
					// unlocked state.
					if (this.video.videoSelectView != null) 
					{
						this.video.videoSelectView.setLocked(this.video.locked);
					}
					this.video.showTextMessage("密码正确,已解锁");
				} 
				else 
				{
					this.video.lockView.getPatternView().setStatus(DotStatus.Wrong);
					this.video.showTextMessage("密码错误");
				}
			}
		}
	}

	@Override
	public final void onPatternCleared() {
	}

	@Override
	public final void onPatternFailed() {
	}
}
