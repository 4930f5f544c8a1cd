package com.alrelor.android.tools.lock;

import java.util.List;

/**
 * Receives the drawing events of a LockPatternView.
 */
public interface PatternListener {

	/**
	 * The finger reached the first dot of a new pattern.
	 */
	void onPatternStart();

	/**
	 * The drawn pattern was removed from the view.
	 */
	void onPatternCleared();

	/**
	 * The finger was lifted after drawing at least one dot.
	 * 
	 * @param pattern
	 *            the drawn cells in order, as LockPatternView.Cell
	 */
	void onPatternDetected(List pattern);

	/**
	 * The drawing was interrupted (the touch was cancelled) before the finger was lifted, so no
	 * pattern is reported.
	 */
	void onPatternFailed();
}
