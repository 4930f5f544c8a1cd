/*
 * Receives notice when playback starts and when it stops.
 */
package com.alrelor.android.tools.util;

public interface PlaybackCallback {
	public void onStart();
	public void onStop();

}
