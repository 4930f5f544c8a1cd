package com.alrelor.android.tools.view.JazzyViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager with an animated page transition. The adapter registers each page object with
 * setObjectForPosition in instantiateItem, so the pager can find the page views around the
 * scroll position and transform them.
 */
public class JazzyViewPager extends ViewPager {

	/**
	 * Smallest scale of a page during the ZoomIn transition.
	 */
	private static final float ZOOM_MIN = 0.5f;

	private TransitionEffect effect = TransitionEffect.Standard;
	/**
	 * Page objects keyed by Integer position.
	 */
	private final HashMap objects = new HashMap();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = (effect == null) ? TransitionEffect.Standard : effect;
	}

	/**
	 * Remembers the page object of a position; called by the adapter's instantiateItem.
	 */
	public void setObjectForPosition(Object object, int position) {
		objects.put(Integer.valueOf(position), object);
	}

	/**
	 * Finds the child view that holds the page object registered for the position.
	 * 
	 * @return the child view (an OutlineContainer if the page is wrapped in one), or null when
	 *         no object is registered or its view is not a child
	 */
	public View findViewFromObject(int position) {
		Object object = objects.get(Integer.valueOf(position));
		PagerAdapter adapter = getAdapter();
		if (object == null || adapter == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter.isViewFromObject(child, object)) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		// Tiny offsets are rounding noise at rest: treat them as 0.
		float effectOffset = (Math.abs(offset) < 0.0001f) ? 0 : offset;
		if (effect == TransitionEffect.ZoomIn) {
			View left = findViewFromObject(position);
			View right = findViewFromObject(position + 1);
			// The left page shrinks from 1 towards ZOOM_MIN as it leaves, the right page grows
			// from ZOOM_MIN to 1 as it comes in.
			zoom(left, ZOOM_MIN + (1 - ZOOM_MIN) * (1 - effectOffset));
			zoom(right, ZOOM_MIN + (1 - ZOOM_MIN) * effectOffset);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private static void zoom(View view, float scale) {
		if (view != null) {
			view.setPivotX(view.getMeasuredWidth() * 0.5f);
			view.setPivotY(view.getMeasuredHeight() * 0.5f);
			view.setScaleX(scale);
			view.setScaleY(scale);
		}
	}
}
