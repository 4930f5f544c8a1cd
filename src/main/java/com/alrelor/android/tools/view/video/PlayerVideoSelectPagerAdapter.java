/*
 * Builds one page view per book in the selection view's pages, adds it to the container and
 * registers it with the pager by position. Destroyed pages leave both the container and the views
 * map. The page count follows pages and is 0 when that is null.
 */
package com.alrelor.android.tools.view.video;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alrelor.android.tools.view.JazzyViewPager.OutlineContainer;
import com.bribevex.app.video.model.Book;

import java.util.HashMap;

final class PlayerVideoSelectPagerAdapter extends PagerAdapter
{
	final PlayerVideoSelectView selectView;
	private HashMap views = new HashMap();

	PlayerVideoSelectPagerAdapter(PlayerVideoSelectView selectView)
	{
		this.selectView = selectView;
	}

	private View getPageView(int position)
	{
		return (View) this.views.get(position);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		View pageView = this.selectView.createPageView((Book) this.selectView.pages.get(position));
		container.addView(pageView);
		this.views.put(Integer.valueOf(position), pageView);
		this.selectView.viewPager.setObjectForPosition(pageView, position);
		return pageView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
		this.views.remove(Integer.valueOf(position));
		String str = "注销..." + position;
	}

	@Override
	public final boolean isViewFromObject(View localView, Object localObject)
	{
		boolean bool = true;
		// A page wrapped in an OutlineContainer matches when its first child is the object
		// instantiateItem returned; otherwise the view itself must be that object.
		if ((localView instanceof OutlineContainer))
		{
			if (((OutlineContainer) localView).getChildAt(0) != localObject)
				bool = false;
		} else if (localView != localObject)
			bool = false;
		return bool;
	}

	@Override
	public final int getCount()
	{
		if (this.selectView.pages != null)
			return this.selectView.pages.size();
		return 0;
	}
}
