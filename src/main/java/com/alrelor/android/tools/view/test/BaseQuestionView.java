/*
 * Abstract RelativeLayout base for question views; each subclass builds its own children and frees
 * its resources in release().
 */
package com.alrelor.android.tools.view.test;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 题目控件的基础布局
 */
public abstract class BaseQuestionView extends RelativeLayout {

	/**
	 * 创建一个新的实例 BaseQuestionView. 
	 * @param context
	 */
	public BaseQuestionView(Context context) {
		super(context);
	}
	/**
	 * 方法简介：释放控件占用的资源
	 */
	public abstract void release();
}
