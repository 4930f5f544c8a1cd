/*
 * An interface with no members, so implementing it adds a type and no behaviour.
 */
package com.alrelor.android.tools.util;

public interface EmptyMarker {

}
