/*
 * Closes the lock view when it is tapped. When no lock password is stored, it first unlocks the
 * player and its selection view.
 */
package com.alrelor.android.tools.view.video;

import android.view.View;

import com.bribevex.app.video.book.LockPasswordStore;
import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.util.ToolUtils;

final class PlayerVideoLockCloseListener implements View.OnClickListener {
	final PlayerVideo video;

	PlayerVideoLockCloseListener(PlayerVideo video) {
		this.video = video;
	}

	@Override
	public final void onClick(View v) {
		LockPasswordStore store = LockPasswordStore.getInstance();
		// The lock is lifted only while isNotEmpty finds no stored password. With a password set,
		// the player stays locked and the view just closes.
		if (!ToolUtils.isNotEmpty(LockPasswordStore.getLockPassword())) 
		{
			this.video.locked = false;
			this.video.lockButton.setImageResource(R.drawable.selector_player_btn_ulock);
			if (this.video.videoSelectView != null) 
			{
				this.video.videoSelectView.setLocked(this.video.locked);
			}
		}
		PlayerVideo.hideView(this.video.lockView);
	}
}
