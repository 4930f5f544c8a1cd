/*
 * A single-method callback that signals some work has finished.
 */
package com.alrelor.android.tools.util;

public interface SimpleCallback {
	void onDone();

}
