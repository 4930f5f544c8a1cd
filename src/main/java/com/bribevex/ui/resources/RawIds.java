/*
 * Holds one int constant, RAW_0, at the base value 0x7f0b0000.
 */
package com.bribevex.ui.resources;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public final class RawIds {
	public static final int RAW_0 = 0x7f0b0000;
}
