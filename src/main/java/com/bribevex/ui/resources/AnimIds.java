/*
 * Holds sixteen int constants where ANIM_n equals 0x7f040000 plus n, with no gaps or repeats.
 */
package com.bribevex.ui.resources;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public final class AnimIds {
	public static final int ANIM_0 = 0x7f040000;
	public static final int ANIM_1 = 0x7f040001;
	public static final int ANIM_2 = 0x7f040002;
	public static final int ANIM_3 = 0x7f040003;
	public static final int ANIM_4 = 0x7f040004;
	public static final int ANIM_5 = 0x7f040005;
	public static final int ANIM_6 = 0x7f040006;
	public static final int ANIM_7 = 0x7f040007;
	public static final int ANIM_8 = 0x7f040008;
	public static final int ANIM_9 = 0x7f040009;
	public static final int ANIM_10 = 0x7f04000a;
	public static final int ANIM_11 = 0x7f04000b;
	public static final int ANIM_12 = 0x7f04000c;
	public static final int ANIM_13 = 0x7f04000d;
	public static final int ANIM_14 = 0x7f04000e;
	// The last entry, ANIM_15 at 0x7f04000f, closes the run; every value from 0x7f040000 up to it
	// is used exactly once.
	public static final int ANIM_15 = 0x7f04000f;
}
