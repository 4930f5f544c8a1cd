/*
 * Handles a tap on an option's image: stores the option number as the answer, then checks the
 * numbered radio whose ID was given at construction.
 */
package com.alrelor.android.tools.view.test;

import android.view.View;

/**
 * 图片按钮监听器
 */
final class ImageButtonClickListener implements View.OnClickListener {
	private final QuestionOption op;
	/**
	 * ID of the RadioButton laid over this image, not of the clicked button.
	 */
	private final int rightButtonId;
	final ChoiceQuestionView main;
	/**
	 * 创建一个新的实例 ImageButtonClickListener. 
	 * @param option  保存的该图片的选项
	 * @param toOptionId    要绑定的右侧按钮ID
	 */
	ImageButtonClickListener(ChoiceQuestionView main ,final QuestionOption option,final int toOptionId){
		this.main = main;
		op = option;
		this.rightButtonId = toOptionId;
	}

	@Override
	public final void onClick(View v) {
		//首先保存该题
		main.question.setAnswer(op.getNumber());
		//然后设置选择ID
		main.selectOption(rightButtonId);
	}

}
