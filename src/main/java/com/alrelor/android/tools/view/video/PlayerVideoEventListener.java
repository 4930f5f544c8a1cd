/*
 * Single-method callback interface; implementers receive onReady with no arguments.
 */
package com.alrelor.android.tools.view.video;

public interface PlayerVideoEventListener
{
	public abstract void onReady();
}
