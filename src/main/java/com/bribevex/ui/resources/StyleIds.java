/*
 * Six int constants filling 0x7f080000 to 0x7f080005 once each; STYLE_1 holds the lowest value and
 * STYLE_4 the highest.
 */
package com.bribevex.ui.resources;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class StyleIds {
	public static final int STYLE_0 = 0x7f080002;
	public static final int STYLE_1 = 0x7f080000;
	public static final int STYLE_2 = 0x7f080001;
	public static final int STYLE_3 = 0x7f080003;
	public static final int STYLE_4 = 0x7f080005;
	public static final int STYLE_5 = 0x7f080004;
}
