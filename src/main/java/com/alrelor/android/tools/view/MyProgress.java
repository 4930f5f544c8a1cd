package com.alrelor.android.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with a line of text drawn centred over the bar.
 */
public class MyProgress extends ProgressBar {

	private volatile String text = "";
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();

	public MyProgress(Context context) {
		this(context, null);
	}

	public MyProgress(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public MyProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
	}

	/**
	 * Sets the text shown over the bar; null shows nothing. Can be called from any thread.
	 */
	public void setText(String text) {
		this.text = (text == null) ? "" : text;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// setText may run on another thread; draw one consistent value.
		String shown = text;
		if (shown.length() > 0) {
			textPaint.getTextBounds(shown, 0, shown.length(), textBounds);
			float x = (getWidth() - textBounds.width()) / 2f - textBounds.left;
			float y = (getHeight() - textBounds.height()) / 2f - textBounds.top;
			canvas.drawText(shown, x, y, textPaint);
		}
	}
}
