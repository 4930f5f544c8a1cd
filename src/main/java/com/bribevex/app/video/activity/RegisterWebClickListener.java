/*
 * Opens WebActivity on the registration page, passing the page address under the WEB_URL extra.
 * Settings is not finished, so back returns to it.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.view.View;

final class RegisterWebClickListener implements View.OnClickListener {
	final SettingsActivity owner;

	RegisterWebClickListener(SettingsActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.owner, WebActivity.class);
		intent
				.putExtra("WEB_URL", "http://www.service.example/member.php?mod=register&mobile=2");
		this.owner.startActivity(intent);
	}
}
