/*
 * Stores the chosen forced rest length in enforcePauseMax as milliseconds and redraws the
 * settings.
 */
package com.bribevex.app.video.activity;

import android.content.DialogInterface;

final class RestTimeItemListener implements DialogInterface.OnClickListener {
    final RestTimeClickListener parent;

    RestTimeItemListener(RestTimeClickListener parent) {
        this.parent = parent;
    }

	@Override
	public final void onClick(DialogInterface dialogInterface, int option) {
		switch(option) {
		case 0:
			// Index 0 is 5 minutes, 5 × 60 × 1000 = 300000 ms; the others follow the same way, up
			// to 30 minutes at 1800000 ms.
			this.parent.activity.enforcePauseMax = 300000L;
			break;
		case 1:
			this.parent.activity.enforcePauseMax = 600000L;
			break;
		case 2:
			this.parent.activity.enforcePauseMax = 1200000L;
			break;
		case 3:
			this.parent.activity.enforcePauseMax = 1800000L;
			break;
		default:
			break;
		}
		
		this.parent.activity.refreshViews();

	}
}
