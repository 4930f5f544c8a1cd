/*
 * Seventeen int constants that between them use each value from 0x7f060000 to 0x7f060010 exactly
 * once, in an order unrelated to the name suffix.
 */
package com.bribevex.ui.resources;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ColorIds {

	public static final int COLOR_0 = 0x7f060000;
	// Only COLOR_0 and COLOR_3 line up with their values; COLOR_1 is 0x7f060002 while COLOR_2 is
	// 0x7f060001, so a name cannot be turned into its value by adding an offset.
	public static final int COLOR_1 = 0x7f060002;
	public static final int COLOR_2 = 0x7f060001;
	public static final int COLOR_3 = 0x7f060003;
	public static final int COLOR_4 = 0x7f060008;
	public static final int COLOR_5 = 0x7f06000f;
	public static final int COLOR_6 = 0x7f060004;

	public static final int COLOR_7 = 0x7f060010;
	public static final int COLOR_8 = 0x7f06000e;
	public static final int COLOR_9 = 0x7f06000c;
	public static final int COLOR_10 = 0x7f06000b;
	public static final int COLOR_11 = 0x7f06000d;
	public static final int COLOR_12 = 0x7f060009;

	public static final int COLOR_13 = 0x7f06000a;
	public static final int COLOR_14 = 0x7f060006;
	public static final int COLOR_15 = 0x7f060007;
	public static final int COLOR_16 = 0x7f060005;
}
