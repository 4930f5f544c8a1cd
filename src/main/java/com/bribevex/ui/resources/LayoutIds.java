/*
 * Forty-three int constants in which LAYOUT_n equals 0x7f030000 plus n for every n from 0 to 42,
 * with no gaps or repeats. Because they are static final ints with constant initializers, the Java
 * compiler copies each value into the code that reads it, so a value changed here reaches other
 * classes only after they are recompiled.
 */
package com.bribevex.ui.resources;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class LayoutIds {

	public static final int LAYOUT_0 = 0x7f030000;
	public static final int LAYOUT_1 = 0x7f030001;
	public static final int LAYOUT_2 = 0x7f030002;
	public static final int LAYOUT_3 = 0x7f030003;
	public static final int LAYOUT_4 = 0x7f030004;
	public static final int LAYOUT_5 = 0x7f030005;
	public static final int LAYOUT_6 = 0x7f030006;
	public static final int LAYOUT_7 = 0x7f030007;
	public static final int LAYOUT_8 = 0x7f030008;
	public static final int LAYOUT_9 = 0x7f030009;
	// From here the suffix is decimal while the low digits of the value are hexadecimal: LAYOUT_10
	// gets 0x0a because 10 is 0xa.
	public static final int LAYOUT_10 = 0x7f03000a;
	public static final int LAYOUT_11 = 0x7f03000b;
	public static final int LAYOUT_12 = 0x7f03000c;
	public static final int LAYOUT_13 = 0x7f03000d;
	public static final int LAYOUT_14 = 0x7f03000e;
	public static final int LAYOUT_15 = 0x7f03000f;
	public static final int LAYOUT_16 = 0x7f030010;
	public static final int LAYOUT_17 = 0x7f030011;
	public static final int LAYOUT_18 = 0x7f030012;
	public static final int LAYOUT_19 = 0x7f030013;
	public static final int LAYOUT_20 = 0x7f030014;
	public static final int LAYOUT_21 = 0x7f030015;
	public static final int LAYOUT_22 = 0x7f030016;
	public static final int LAYOUT_23 = 0x7f030017;
	public static final int LAYOUT_24 = 0x7f030018;
	public static final int LAYOUT_25 = 0x7f030019;
	public static final int LAYOUT_26 = 0x7f03001a;
	public static final int LAYOUT_27 = 0x7f03001b;
	public static final int LAYOUT_28 = 0x7f03001c;
	public static final int LAYOUT_29 = 0x7f03001d;
	public static final int LAYOUT_30 = 0x7f03001e;
	public static final int LAYOUT_31 = 0x7f03001f;
	public static final int LAYOUT_32 = 0x7f030020;
	public static final int LAYOUT_33 = 0x7f030021;
	public static final int LAYOUT_34 = 0x7f030022;
	public static final int LAYOUT_35 = 0x7f030023;
	public static final int LAYOUT_36 = 0x7f030024;
	public static final int LAYOUT_37 = 0x7f030025;
	public static final int LAYOUT_38 = 0x7f030026;
	public static final int LAYOUT_39 = 0x7f030027;
	public static final int LAYOUT_40 = 0x7f030028;
	public static final int LAYOUT_41 = 0x7f030029;
	// Highest entry: 42 is 0x2a, giving 0x7f03002a; one past it, 0x7f03002b, is not used in this
	// class.
	public static final int LAYOUT_42 = 0x7f03002a;
}
