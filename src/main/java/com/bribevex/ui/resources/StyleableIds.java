/*
 * Pairs arrays of AttrIds values with index constants: ARRAY_A[TWO] yields AttrIds.ATTR_3, which
 * is 0x7f010003, and ARRAY_F[ZERO_G] yields ATTR_0.
 */
package com.bribevex.ui.resources;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public final class StyleableIds {

    // Indices into ARRAY_A
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;

    // Index into ARRAY_F
    public static final int ZERO_G = 0;

    // The element values rise from 0x7f010001 to 0x7f010004, so reordering them changes what each
    // index constant selects.
    public static final int[] ARRAY_A = {
            AttrIds.ATTR_4, AttrIds.ATTR_1, AttrIds.ATTR_3, AttrIds.ATTR_2
    };

    public static final int[] ARRAY_F = {
            AttrIds.ATTR_0
    };
}
