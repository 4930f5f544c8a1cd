/*
 * Two int constants, 0x7f0a0000 and 0x7f0a0001, one apart.
 */
package com.bribevex.ui.resources;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public final class DimenIds {
	public static final int DIMEN_0 = 0x7f0a0000;
	public static final int DIMEN_1 = 0x7f0a0001;
}
