package com.alrelor.android.tools.lock;

/**
 * Colour state of the drawn dots and lines of a LockPatternView.
 */
public enum DotStatus {
	/** Default state while drawing and after a clear. */
	Normal,
	/** The drawn pattern was rejected. */
	Wrong
}
