/*
 * Binds the words screen's list to the activity's words list. Each row shows a word and its
 * meaning, is faded when the word was deleted in this session, and shows its delete button only in
 * edit mode.
 */
package com.bribevex.app.video.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bribevex.video.peppa.R;
import com.bribevex.app.video.model.WordHistory;

final class WordsAdapter extends BaseAdapter {

	final WordsActivity activity;
	
	WordsAdapter(WordsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return activity.words != null ? activity.words.size() : 0;
	}

	/**
	 * Items and ids are positions; getView reads activity.words directly.
	 */
	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WordItemHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (WordItemHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_words_word, null);
			holder = new WordItemHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.textView2);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.imageButtonDelete);
			convertView.setTag(holder);
		}
		
		WordHistory word = (WordHistory) activity.words.get(position);
		// WordDeleteClickListener sets status -1. Alpha is reset otherwise because a recycled row
		// may still be faded.
		if (word.getStatus() == -1) {
			convertView.setAlpha(0.2f);
		} else {
			convertView.setAlpha(1.0f);
		}
		holder.titleView.setText(word.getWord());
		holder.subtitleView.setText(word.getMeaning());
		if (activity.editing) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space, so rows do not shift when edit mode toggles.
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}
		// A new listener on every bind ties the button to the word and view this row shows now.
		holder.deleteButton.setOnClickListener(new WordDeleteClickListener(this, convertView, word));
		
		return convertView;
	}

}
