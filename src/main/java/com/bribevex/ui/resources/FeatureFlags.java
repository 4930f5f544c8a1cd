/*
 * A single compile-time true constant, inlined wherever it is read.
 */
package com.bribevex.ui.resources;

public final class FeatureFlags {
    public static final boolean ENABLED = true;
}
