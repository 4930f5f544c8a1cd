/*
 * Reacts to help pager selection by recording the current page on the activity, showing the next
 * button only on the last page and refreshing the indicator grid's adapter so it redraws. On the
 * last page, when FileUtil.getVersionCode returns 0, it also opens a dialog whose confirm button
 * is handled by BookIdDialogListener.
 */
package com.bribevex.app.video.activity;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.alrelor.android.tools.util.FileUtil;

final class HelpPageChangeListener implements OnPageChangeListener {
	final HelpActivity activity;
    HelpPageChangeListener(HelpActivity helpactivity) {
    	activity = helpactivity;
    }


	@Override
	public void onPageSelected(int i) {
        activity.currentPage = i;
        // For example, with 4 page images only index 3 counts as last. The dialog opens again
        // every time that page is selected.
        if (i == activity.PAGE_IMAGES.length - 1) {
        	activity.nextButton.setVisibility(View.VISIBLE);
            if(FileUtil.getVersionCode(activity) == 0)
            {
                final EditText txtInput = new EditText(activity);
                		new AlertDialog.Builder(activity).setTitle("请输入测试书籍ID")
                        .setView(txtInput).setIcon(android.R.drawable.ic_dialog_info)
                       .setPositiveButton("确定", new BookIdDialogListener(this, txtInput)).
                       setNegativeButton("取消", null).show();
            }
        } else {
        	activity.nextButton.setVisibility(View.INVISIBLE);
        }
        ((BaseAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
    }

	/**
	 * Only selection drives the UI, so scroll state and offsets are ignored.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {}
}
