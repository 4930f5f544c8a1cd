/*
 * Keeps the selection screen's page arrows in step with the pager: only onPageSelected acts,
 * passing the new index to updateArrows, and scroll callbacks are ignored.
 */
package com.alrelor.android.tools.view.video;

import android.support.v4.view.ViewPager;

final class PlayerVideoSelectPageChangeListener implements ViewPager.OnPageChangeListener
{
	final PlayerVideoSelectView selectView;

	PlayerVideoSelectPageChangeListener(PlayerVideoSelectView selectView)
	{
		this.selectView = selectView;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		this.selectView.updateArrows(position);
	}
}
