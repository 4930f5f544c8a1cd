/*
 * Draws a subtitle line whose colour fill advances with a progress value from 0 to 1000. The text
 * is rendered once into two bitmaps of equal size. Both get the same outline, one is filled with
 * the bottom gradient pair and the other with the top pair. onDraw shows the first bitmap left of
 * the progress point and the second right of it, and scrolls when the text is wider than the view.
 * Changing the text or the text size recycles both bitmaps, so the next onDraw renders them again.
 */
package com.alrelor.android.tools.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class SubtitleTextView extends TextView {
	/**
	 * Outlined text filled with the highlightBottom to shadowBottom gradient; drawn left of the
	 * progress point.
	 */
	private Bitmap frontBitmap;
	private int highlightTop;
	private int highlightBottom;
	private int shadowTop;
	private int shadowBottom;
	/**
	 * Outlined text filled with the highlightTop to shadowTop gradient; drawn right of the
	 * progress point.
	 */
	private Bitmap outlineBitmap;
	/**
	 * Counted out of 1000; the constructors start it at 512, so a little over half the line shows
	 * the front bitmap before any setProgress call.
	 */
	private int progress;

	/**
	 * Private, so other code can create this view only through the AttributeSet constructor, the
	 * one layout inflation uses.
	 */
	private SubtitleTextView(Context context) {
		super(context);
		this.highlightTop = -859531;
		this.highlightBottom = -7221770;
		this.shadowTop = -1911009;
		this.shadowBottom = -16222250;
		// 进度
		this.progress = 512;
		this.outlineBitmap = null;
	}

	public SubtitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.highlightTop = -859531;
		this.highlightBottom = -7221770;
		this.shadowTop = -1911009;
		this.shadowBottom = -16222250;
		// 进度
		this.progress = 512;
		this.outlineBitmap = null;
	}

	// 需要一个比我们的字,宽的前提.
	private static float getCharWidth(Paint paint) {
		final String tempString = "国";
		Rect charBounds = new Rect();
		paint.getTextBounds(tempString, 0, 1, charBounds);
		return charBounds.width() * 1.1f;
	}

	private static float measureTextWidth(Paint paint, String string) {
		Rect textBounds = new Rect();
		paint.getTextBounds(string, 0, string.length(), textBounds);
		return textBounds.width();
	}

	/**
	 * Builds both bitmaps the same way onDraw does when either is missing, after recycling any old
	 * ones.
	 */
	private void rebuildBitmaps() {
		Bitmap originFrontBitmap = this.frontBitmap;
		if (originFrontBitmap != null) {
			if (!originFrontBitmap.isRecycled()) {
				originFrontBitmap.recycle();
			}
			this.frontBitmap = null;
		}

		Bitmap originOutlineBitmap = this.outlineBitmap;
		if (originOutlineBitmap != null) {
			if (!originOutlineBitmap.isRecycled()) {
				originOutlineBitmap.recycle();
			}
			this.outlineBitmap = null;
		}

		float fontDescentDistance = getPaint().getFontMetrics().descent;
		// The baseline sits the font descent plus 2px above the bottom, leaving room for
		// descenders and the 2px stroke.
		float bottomLimit = getHeight() - fontDescentDistance - 2;

		float textWidth = measureTextWidth(getPaint(), getText().toString());
		// The extra width of 1.1 wide glyphs keeps the stroke and the last glyph from being cut at
		// the right edge.
		int bitmapWidth = (int) (textWidth + getCharWidth(getPaint()));
		this.frontBitmap = Bitmap.createBitmap(bitmapWidth, getHeight(),
				Bitmap.Config.ARGB_8888);
		this.outlineBitmap = Bitmap.createBitmap(bitmapWidth, getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas mTempCanvas = new Canvas(this.frontBitmap);
		Canvas outlineCanvas = new Canvas(this.outlineBitmap);

		// 完成外层的描边
		getPaint().setStrokeWidth(2f);
		getPaint().setStyle(Paint.Style.STROKE);
		LinearGradient outlineGradient = new LinearGradient(0, 0, 0,
				getHeight(), new int[] { -16777216, -16777216 }, null,
				Shader.TileMode.REPEAT);
		getPaint().setShader(outlineGradient);
		mTempCanvas.drawText(getText().toString(), 0, bottomLimit, getPaint());// 先在透明背景上画出描边

		outlineCanvas.drawText(getText().toString(), 0, bottomLimit, getPaint());

		// 完成内层的加强文字颜色
		getPaint().setStrokeWidth(0f);
		getPaint().setStyle(Paint.Style.FILL);
		LinearGradient bottomGradient = new LinearGradient(0, 0, 0,
				getHeight(), new int[] { this.highlightBottom,
						this.shadowBottom }, null, Shader.TileMode.REPEAT);
		getPaint().setShader(bottomGradient);
		mTempCanvas.drawText(getText().toString(), 0, bottomLimit, getPaint());

		// 完成外层的渐变
		LinearGradient topGradient = new LinearGradient(0, 0, 0, getHeight(),
				new int[] { this.highlightTop, this.shadowTop }, null,
				Shader.TileMode.REPEAT);
		getPaint().setShader(topGradient);
		outlineCanvas.drawText(getText().toString(), 0, bottomLimit, getPaint());
	}

	public final void setProgress(int MSG_PROGRESS) {
		// Values outside 0..1000 are ignored. postInvalidate lets callers off the UI thread
		// request the redraw.
		if ((MSG_PROGRESS >= 0) && (MSG_PROGRESS < 1001)) {
			this.progress = MSG_PROGRESS;
			postInvalidate();
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Recycling before the text changes makes onDraw render the bitmaps again for the new
		// text.
		recycleBitmaps();
		super.setText(text, type);
	}

	private void recycleBitmaps() {
		if (this.frontBitmap != null) {
			if (!this.frontBitmap.isRecycled()) {
				this.frontBitmap.recycle();
			}
			this.frontBitmap = null;
		}

		if (this.outlineBitmap != null) {
			if (!this.outlineBitmap.isRecycled()) {
				this.outlineBitmap.recycle();
			}
			this.outlineBitmap = null;
		}

		// 引起重新绘制
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A view with no size yet falls back to plain TextView drawing, since Bitmap.createBitmap
		// rejects a zero width or height.
		if ((getWidth() <= 0) || (getHeight() <= 0)) {
			super.onDraw(canvas);
		} else {
			// initial
			if ((this.frontBitmap == null) || (this.outlineBitmap == null)) {

				Bitmap originFrontBitmap = this.frontBitmap;
				if (originFrontBitmap != null) {
					if (!originFrontBitmap.isRecycled()) {
						originFrontBitmap.recycle();
					}
					this.frontBitmap = null;
				}

				Bitmap originOutlineBitmap = this.outlineBitmap;
				if (originOutlineBitmap != null) {
					if (!originOutlineBitmap.isRecycled()) {
						originOutlineBitmap.recycle();
					}
					this.outlineBitmap = null;
				}

				float fontDescentDistance = getPaint().getFontMetrics().descent;
				float bottomLimit = getHeight() - fontDescentDistance - 2;

				float textWidth = measureTextWidth(getPaint(), getText().toString());
				int bitmapWidth = (int) (textWidth + getCharWidth(getPaint()));
				this.frontBitmap = Bitmap.createBitmap(bitmapWidth, getHeight(),
						Bitmap.Config.ARGB_8888);
				this.outlineBitmap = Bitmap.createBitmap(bitmapWidth, getHeight(),
						Bitmap.Config.ARGB_8888);

				Canvas mTempCanvas = new Canvas(this.frontBitmap);
				Canvas outlineCanvas = new Canvas(this.outlineBitmap);

				// 完成外层的描边
				getPaint().setStrokeWidth(2f);
				getPaint().setStyle(Paint.Style.STROKE);
				LinearGradient outlineGradient = new LinearGradient(0, 0, 0,
						getHeight(), new int[] { -16777216, -16777216 }, null,
						Shader.TileMode.REPEAT);
				getPaint().setShader(outlineGradient);
				mTempCanvas.drawText(getText().toString(), 0, bottomLimit, getPaint());// 先在透明背景上画出描边

				outlineCanvas.drawText(getText().toString(), 0, bottomLimit, getPaint());

				// 完成内层的加强文字颜色
				getPaint().setStrokeWidth(0f);
				getPaint().setStyle(Paint.Style.FILL);
				LinearGradient bottomGradient = new LinearGradient(0, 0, 0,
						getHeight(), new int[] { this.highlightBottom,
								this.shadowBottom }, null, Shader.TileMode.REPEAT);
				getPaint().setShader(bottomGradient);
				mTempCanvas.drawText(getText().toString(), 0, bottomLimit, getPaint());

				// 完成外层的渐变
				LinearGradient topGradient = new LinearGradient(0, 0, 0, getHeight(),
						new int[] { this.highlightTop, this.shadowTop }, null,
						Shader.TileMode.REPEAT);
				getPaint().setShader(topGradient);
				outlineCanvas.drawText(getText().toString(), 0, bottomLimit, getPaint());
			}

			// Clears the gradient the build step left on the view's own paint before the bitmaps
			// are drawn with it.
			getPaint().setShader(null);

			// 临界点
			int position = (int) (this.frontBitmap.getWidth() * (this.progress / 1000.0f));
			// 如果字符串长度大于canvas,需要移动位置
			if (this.frontBitmap.getWidth() > canvas.getWidth()) {
				// Text wider than the view scrolls so the progress point stays centred, stopping
				// at either end. With canvas 400 and bitmap 1000: progress 100 gives position 100,
				// below halfWidth 200, so nothing scrolls. Progress 500 gives offsetX 300, drawing
				// front 300..500 to 0..200 and outline 500..700 to 200..400. At progress 900 only
				// 100 is left to the right, so offsetX is 600 and the view ends at the bitmap's
				// right edge.
				int halfWidth = canvas.getWidth() / 2;
				if (position < halfWidth) {
					// 绘制内部的左半边
					Rect src = new Rect(0, 0, position, this.frontBitmap.getHeight());
					Rect dst = new Rect(0, 0, position, this.frontBitmap.getHeight());
					canvas.drawBitmap(this.frontBitmap, src, dst, getPaint());
					// 绘制外部的右边
					Rect src2 = new Rect(position, 0, this.outlineBitmap.getWidth(),
							this.outlineBitmap.getHeight());
					Rect dst2 = new Rect(position, 0, this.outlineBitmap.getWidth(),
							this.outlineBitmap.getHeight());
					canvas.drawBitmap(this.outlineBitmap, src2, dst2, getPaint());
				} else {
					// offsetX is the bitmap x shown at the view's left edge.
					int offsetX;
					// 如果右边大于canvas.一半长度
					if (this.frontBitmap.getWidth() - position > halfWidth) {
						offsetX = position - halfWidth;
					} else {
						// 偏移就是图片坐标减去canvas宽
						offsetX = this.frontBitmap.getWidth() - canvas.getWidth();
					}

					// 绘制内部的右半边
					Rect src = new Rect(offsetX, 0, position,
							this.frontBitmap.getHeight());
					Rect dst = new Rect(0, 0, position - offsetX,
							this.frontBitmap.getHeight());
					canvas.drawBitmap(this.frontBitmap, src, dst, getPaint());
					// 绘制外部的右边
					Rect src2 = new Rect(position, 0,
							offsetX + canvas.getWidth(),
							this.outlineBitmap.getHeight());
					Rect dst2 = new Rect(position - offsetX, 0,
							canvas.getWidth(), this.outlineBitmap.getHeight());
					canvas.drawBitmap(this.outlineBitmap, src2, dst2, getPaint());
				}
			} else {
				// 绘制内部的左半边
				Rect src = new Rect(0, 0, position, this.frontBitmap.getHeight());
				Rect dst = new Rect(0, 0, position, this.frontBitmap.getHeight());
				canvas.drawBitmap(this.frontBitmap, src, dst, getPaint());
				// 绘制外部的右边
				Rect src2 = new Rect(position, 0, this.outlineBitmap.getWidth(),
						this.outlineBitmap.getHeight());
				Rect dst2 = new Rect(position, 0, this.outlineBitmap.getWidth(),
						this.outlineBitmap.getHeight());
				canvas.drawBitmap(this.outlineBitmap, src2, dst2, getPaint());
			}
		}
	}

	@Override
	public void setTextSize(int unit, float size) {
		// Bitmaps sized for the old text size are dropped so that onDraw renders them at the new
		// size.
		recycleBitmaps();
		super.setTextSize(unit, size);
	}
}
