package com.alrelor.android.tools.lock;

import java.util.List;

/**
 * Conversions of drawn patterns.
 */
public final class PatternUtils {

	private PatternUtils() {
	}

	/**
	 * Turns a pattern into its digit string: each cell gives its index row * 3 + column (0..8), in
	 * drawing order, so the top row drawn left to right gives "012".
	 * 
	 * @param pattern
	 *            list of LockPatternView.Cell
	 * @return the digit string, "" for a null or empty pattern
	 */
	public static String patternToString(List pattern) {
		StringBuilder builder = new StringBuilder();
		if (pattern != null) {
			for (int i = 0; i < pattern.size(); i++) {
				LockPatternView.Cell cell = (LockPatternView.Cell) pattern.get(i);
				builder.append(cell.getRow() * LockPatternView.SIZE + cell.getColumn());
			}
		}
		return builder.toString();
	}
}
