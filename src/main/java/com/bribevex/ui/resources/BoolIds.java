/*
 * Six int constants where BOOL_n equals 0x7f050000 plus n, from BOOL_0 at 0x7f050000 to BOOL_5 at
 * 0x7f050005.
 */
package com.bribevex.ui.resources;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class BoolIds {
	public static final int BOOL_0 = 0x7f050000;
	public static final int BOOL_1 = 0x7f050001;
	public static final int BOOL_2 = 0x7f050002;
	public static final int BOOL_3 = 0x7f050003;
	public static final int BOOL_4 = 0x7f050004;
	public static final int BOOL_5 = 0x7f050005;
}
