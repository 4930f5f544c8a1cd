/*
 * Applies the selection screen's UI updates: it shows or hides the progress bar. On MSG_BIND_PAGES
 * it attaches the pager adapter and jumps to the page whose book id equals currentItem's.
 */
package com.alrelor.android.tools.view.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bribevex.app.video.model.Book;

final class PlayerVideoSelectHandler extends Handler
{
	final PlayerVideoSelectView selectView;

	public PlayerVideoSelectHandler(PlayerVideoSelectView selectView)
	{
		this.selectView = selectView;
	}

	@Override
	public final void handleMessage(Message message)
	{
		// i stays 0 when pages is null or no page matches, so the pager then opens on the first
		// page.
		int i = 0;
		switch (message.what)
		{
		case PlayerVideoSelectView.MSG_SHOW_PROGRESS:
			this.selectView.progressBar.setVisibility(View.VISIBLE);
			break;
		case PlayerVideoSelectView.MSG_HIDE_PROGRESS:
			this.selectView.progressBar.setVisibility(View.GONE);
			break;
		case PlayerVideoSelectView.MSG_BIND_PAGES:
			// 找到当前视频所在的页
			for (int j = 0; (this.selectView.pages != null) && (j < this.selectView.pages.size()); j++)
			{
				if (this.selectView.currentItem.getBookId() == ((Book) this.selectView.pages.get(j)).getBookId())
				{
					i = j;
					break;
				}
			}
			this.selectView.viewPager.setAdapter(this.selectView.pagerAdapter);
			this.selectView.pagerAdapter.notifyDataSetChanged();
			this.selectView.viewPager.setCurrentItem(i);
			this.selectView.updateArrows(i);
			break;
		default:
			break;
		}
	}
}
