/*
 * Nineteen int constants that between them use each value from 0x7f070000 to 0x7f070012 once, in
 * an order unrelated to the name suffix.
 */
package com.bribevex.ui.resources;

@SuppressWarnings("unused")
public final class SizeIds {

    /**
     * The suffix gives no hint of the value: SIZE_0 is 0x7f07000f, while 0x7f070000 belongs to
     * SIZE_6 and the highest, 0x7f070012, belongs to SIZE_18.
     */
    public static final int SIZE_0 = 0x7f07000f;
    public static final int SIZE_1 = 0x7f07000e;
    public static final int SIZE_2 = 0x7f070002;
    public static final int SIZE_3 = 0x7f070009;
    public static final int SIZE_4 = 0x7f070008;
    public static final int SIZE_5 = 0x7f070010;
    public static final int SIZE_6 = 0x7f070000;
    public static final int SIZE_7 = 0x7f070003;
    public static final int SIZE_8 = 0x7f070006;
    public static final int SIZE_9 = 0x7f070007;
    public static final int SIZE_10 = 0x7f070001;
    public static final int SIZE_11 = 0x7f07000c;
    public static final int SIZE_12 = 0x7f07000b;
    public static final int SIZE_13 = 0x7f070005;
    public static final int SIZE_14 = 0x7f07000d;
    public static final int SIZE_15 = 0x7f070011;
    public static final int SIZE_16 = 0x7f07000a;
    public static final int SIZE_17 = 0x7f070004;
    public static final int SIZE_18 = 0x7f070012;
}
