/*
 * Jumps the test view straight to a tapped row when that row holds a Question and the test is
 * unfinished. Other rows, and any tap after finishing, do nothing.
 */
package com.alrelor.android.tools.view.test;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final VideoTestView self;
	
	ItemClickListener(VideoTestView view) {
		this.self = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!this.self.finished){
			Object obj = this.self.paper.getItem(position);
			//如果点击的是题目，答题直接跳转
			if(obj != null && Question.class.getName().equals(obj.getClass().getName())){
				this.self.index = position;
				this.self.showCurrentQuestion();
			}
		}
	}

}
