/*
 * Five int constants that use each value from 0x7f010000 to 0x7f010004 once, but the name suffix
 * does not follow the value.
 */
package com.bribevex.ui.resources;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public final class AttrIds {

    public static final int ATTR_0 = 0x7f010000;

    public static final int ATTR_1 = 0x7f010002;

    public static final int ATTR_2 = 0x7f010004;

    public static final int ATTR_3 = 0x7f010003;

    public static final int ATTR_4 = 0x7f010001;
}
