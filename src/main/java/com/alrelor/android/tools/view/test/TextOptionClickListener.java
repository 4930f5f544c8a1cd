/*
 * Handles a tap on a text option shown beside a question image; it saves the option number and
 * selects the clicked radio by its own ID.
 */
package com.alrelor.android.tools.view.test;

import android.view.View;

/**
 * 文字形式选项按钮监听
 */
final class TextOptionClickListener implements View.OnClickListener {

	private final QuestionOption option;
	final ChoiceQuestionView main;
	TextOptionClickListener(ChoiceQuestionView main , final QuestionOption option){
		this.main = main;
		this.option = option;
	}

	@Override
	public final void onClick(View v) {
		//首先保存该题
		main.question.setAnswer(option.getNumber());
		//然后设置选择ID
		main.selectOption(v.getId());
	}

}
