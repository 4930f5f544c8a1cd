package com.alrelor.android.tools.view.JazzyViewPager;

/**
 * Page transitions of JazzyViewPager.
 */
public enum TransitionEffect {
	/** Plain ViewPager sliding. */
	Standard,
	/** The leaving page shrinks and the coming page grows while they slide. */
	ZoomIn
}
