package com.alrelor.android.tools.view.video;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

//字幕单词点击
final class WordClickableSpan extends ClickableSpan
{
	final ZmTextView view;
	final WordRange word;

	WordClickableSpan(ZmTextView view, WordRange word)
	{
		this.view = view;
		this.word = word;
	}

	@Override
	public final void onClick(View widget)
	{
		// The word is read before highlightSegment replaces the text with a copy of the same
		// string.
		String text = this.view.getText().toString().substring(this.word.start, this.word.end);
		this.view.highlightSegment(this.word.index);
		if (this.view.wordClickListener != null)
			this.view.wordClickListener.onTextClick(text);
	}

	@Override
	public final void updateDrawState(TextPaint ds)
	{
		// Words keep the subtitle's own colour, without link colour or underline.
		ds.setUnderlineText(false);
	}
}
