/*
 * A ScrollView whose children are question views. addItemView is the only working way to add one.
 * removeAllViews releases each child before detaching it.
 */
package com.alrelor.android.tools.view.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class TopicScrollView extends ScrollView {
	public TopicScrollView(Context context) {
		super(context);
	}
	
	public TopicScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * This goes straight to the ScrollView implementation, because the single-argument addView is
	 * overridden below to do nothing.
	 */
	public final void addItemView(BaseQuestionView view) {
		super.addView(view);
	}
	
	// 只允许通过addItemView添加子视图
	@Override
	public void addView(View view) {
		return;
	}

	@Override
	public void removeAllViews() {
		// Every child is cast to BaseQuestionView and released before removal. A child of any
		// other type would throw a ClassCastException here.
		for (int i = 0; i < this.getChildCount(); i++) {
			BaseQuestionView view = (BaseQuestionView)this.getChildAt(i);
			view.release();
		}
		
		super.removeAllViews();
	}
}
