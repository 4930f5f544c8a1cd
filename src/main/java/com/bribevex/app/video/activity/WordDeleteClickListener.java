/*
 * Deletes a word from history when its delete button is tapped. The row is faded and animated out,
 * and the record is removed through WordHistoryDao. The in-memory word gets status -1, so
 * WordsAdapter keeps drawing it faded until the list is reloaded, and message 4097 triggers that
 * redraw.
 */
package com.bribevex.app.video.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bribevex.app.video.book2.WordHistoryDao;
import com.bribevex.app.video.model.WordHistory;
import com.bribevex.video.peppa.R;

final class WordDeleteClickListener implements View.OnClickListener {
	
	final WordsAdapter adapter;
	
	private final View itemView;
	
	private final WordHistory word;
	
	WordDeleteClickListener(WordsAdapter adapter, View itemView, WordHistory word)
	{
		super();
		
		this.adapter = adapter;
		this.itemView = itemView;
		this.word = word;
	}
	
	@Override
	public final void onClick(View v) {
		itemView.setAlpha(0.2f);
		Animation animation = AnimationUtils.loadAnimation(adapter.activity, R.anim.anim_right_out);
		itemView.setAnimation(animation);
		WordHistoryDao wordHistoryDao = new WordHistoryDao(adapter.activity);
		wordHistoryDao.deleteById(word.getId());
		word.setStatus(-1);
		adapter.activity.handler.sendEmptyMessage(4097);
	}

}
