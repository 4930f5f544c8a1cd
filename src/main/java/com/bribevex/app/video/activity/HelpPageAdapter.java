package com.bribevex.app.video.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alrelor.android.tools.view.JazzyViewPager.OutlineContainer;

final class HelpPageAdapter extends PagerAdapter
{

    final HelpActivity activity;

    HelpPageAdapter(HelpActivity helpactivity) {
    	activity = helpactivity;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    HelpPageAdapter(HelpActivity helpactivity, byte byte0)
    {
        this(helpactivity);
    }

    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
    	// The page object returned is the same view that is added and passed with its position to
    	// viewPager.setObjectForPosition.
    	viewgroup.addView((View)activity.pageViews.get(i));
        activity.viewPager.setObjectForPosition(activity.pageViews.get(i), i);
        return activity.pageViews.get(i);
    }

    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        // Removes the view returned by viewPager.findViewFromObject(i), not obj.
        viewgroup.removeView(activity.viewPager.findViewFromObject(i));
    }

    /**
     * A page may sit inside an OutlineContainer, so the container's first child is compared with
     * the page object.
     */
    public final boolean isViewFromObject(View view, Object obj)
    {
        if(view instanceof OutlineContainer)
            return ((OutlineContainer)view).getChildAt(0) == obj;
        else
            return view == obj;
    }
	@Override
	public int getCount() {
		return activity.pageViews.size();
	}


}
