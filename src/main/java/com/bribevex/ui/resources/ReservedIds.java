/*
 * Declares an empty final class with no constants or methods.
 */
package com.bribevex.ui.resources;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ReservedIds {
}
