/*
 * Shows text split into word segments, each a tappable span, with one segment optionally marked by
 * a background colour, and draws the glyphs with a stroke outline under the normal fill.
 * setSegmentedText must run first because it creates segments and fills it from the text;
 * highlightSegment then rebuilds the spans from that list. Each span is built from this view and
 * one WordRange, and wordClickListener is stored here for other classes in the package to read.
 */
package com.alrelor.android.tools.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alrelor.android.tools.util.ToolUtils;
import com.alrelor.android.tools.view.textView.TextClickListener;

import java.util.ArrayList;
import java.util.List;

public class ZmTextView extends TextView {
	private int textColor = -7221770;
	private int strokeColor = -16222250;
	int highlightColor = -7162416;
	/**
	 * WordRange entries in text order, with index counting from 0 and end exclusive; null until
	 * setSegmentedText first runs.
	 */
	List segments = null;
	TextClickListener wordClickListener = null;

	public ZmTextView(Context context) {
		super(context);
		// LinkMovementMethod is what delivers taps to clickable spans, so every constructor sets
		// it.
		this.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public ZmTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public ZmTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void resetMovementMethod() {
		this.setMovementMethod(LinkMovementMethod.getInstance());
	}

	void highlightSegment(int index) {
		// Starting from plain text drops the spans already set, so only the given segment gets the
		// background, and it is not clickable while highlighted. An index that matches no segment
		// leaves every word clickable.
		SpannableString ss = new SpannableString(this.getText().toString());
		for (int i = 0;(segments != null) && (i < segments.size()); i++) {
			WordRange word = (WordRange) segments.get(i);
			if (word.index == index) {
				ss.setSpan(new BackgroundColorSpan(this.highlightColor),
						word.start, word.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				ss.setSpan(new WordClickableSpan(this, word), word.start,
						word.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		this.setText(ss);
	}

	/**
	 * Each maximal run of characters that ToolUtils.isWordChar accepts becomes one WordRange. "ab
	 * cd" gives (0,0,2) and (1,3,5). The method adds to segments, so the list must already exist;
	 * blank text adds nothing.
	 */
	private void splitSegments(String text) {
		if ((text == null) || (text.trim().length() <= 0)) {
			return;
		}
		int len = text.length();
		int start = -1;
		int index = 0;
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);
			if (ToolUtils.isWordChar(ch)) {
				if (start < 0) {
					start = i;
				}
				// A word at the very end never meets a closing non-word character, so it is closed
				// here at len or it would be lost.
				if ((i == (len - 1)) && (start >= 0) && (start < len)) {
					WordRange range = new WordRange(this, index, start, len);
					segments.add(range);
					index++;
				}
			} else {
				if ((start >= 0) && (start < i)) {
					WordRange range = new WordRange(this, index, start, i);
					segments.add(range);
					index++;
				}
				start = -1;
			}
		}
	}

	public final void setWordClickListener(TextClickListener listener) {
		this.wordClickListener = listener;
	}

	public final void setSegmentedText(String text) {
		String ZERO_LEN_STR = "";
		if (ToolUtils.isNotEmpty(text)) {
			// The list is reused but cleared, so segments from the previous text do not mix with
			// the new ones.
			if (segments != null) {
				segments.clear();
			} else {
				segments = new ArrayList();
			}
			this.splitSegments(text);
			SpannableString ss = new SpannableString(text);
			for (int i = 0;(segments != null) && (i < segments.size()); i++) {
				WordRange word = (WordRange) segments.get(i);
				ss.setSpan(new WordClickableSpan(this, word), word.start,
						word.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			this.setText(ss);
		} else {
			this.setText(ZERO_LEN_STR);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 外部的渐变
		float oldStrokeWidth = this.getPaint().getStrokeWidth();
		Paint.Style oldStyle = this.getPaint().getStyle();
		Shader oldShader = this.getPaint().getShader();

		// First pass: super.onDraw paints the text as a 2px stroke with a black gradient, giving
		// an outline beneath the fill.
		this.getPaint().setStrokeWidth(2);
		this.getPaint().setStyle(Paint.Style.STROKE);

		LinearGradient gradient = new LinearGradient(0, 0, 0, this.getHeight(),
				new int[]{ Color.BLACK, Color.BLACK }, null,
				Shader.TileMode.REPEAT);
		this.getPaint().setShader(gradient);
		super.onDraw(canvas);

		// 内部部分模式
		this.getPaint().setStrokeWidth(0);
		this.getPaint().setStyle(Paint.Style.FILL);
		LinearGradient topGradient = new LinearGradient(0, 0, 0,
				this.getHeight(), new int[]{
						this.getTextColors().getDefaultColor(),
						this.getTextColors().getDefaultColor() }, null,
				Shader.TileMode.REPEAT);
		this.getPaint().setShader(topGradient);

		// The paint is restored before the second pass, so the fill draws with the settings the
		// paint had on entry and the stroke settings do not carry into later frames.
		this.getPaint().setStrokeWidth(oldStrokeWidth);
		this.getPaint().setStyle(oldStyle);
		this.getPaint().setShader(oldShader);
		super.onDraw(canvas);
	}
}
