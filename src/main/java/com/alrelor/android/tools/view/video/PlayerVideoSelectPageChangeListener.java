package com.alrelor.android.tools.view.video;

import android.support.v4.view.ViewPager$OnPageChangeListener;

final class PlayerVideoSelectPageChangeListener implements ViewPager$OnPageChangeListener
{
	final PlayerVideoSelectView selectView;

	PlayerVideoSelectPageChangeListener(PlayerVideoSelectView selectView)
	{
		this.selectView = selectView;
	}

	@Override
	public final void a()
	{
	}

	@Override
	public final void a(int arg0)
	{
	}

	@Override
	public final void a(int position, float arg1)
	{
		// Only this callback is used; it keeps the arrows in step with the position it reports.
		this.selectView.updateArrows(position);
	}
}
