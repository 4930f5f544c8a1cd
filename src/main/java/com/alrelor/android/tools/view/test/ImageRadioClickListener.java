/*
 * Handles a tap on an image option's number radio, saving that option as the answer and rechecking
 * by the stored radio ID rather than the clicked view.
 */
package com.alrelor.android.tools.view.test;

import android.view.View;

/**
 * 图片的单选按钮监听器
 */
final class ImageRadioClickListener implements View.OnClickListener {

	private final QuestionOption op;
	private final int rightButtonId;
	final ChoiceQuestionView main;
	ImageRadioClickListener(ChoiceQuestionView main ,final QuestionOption option,final int toOptionId){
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
