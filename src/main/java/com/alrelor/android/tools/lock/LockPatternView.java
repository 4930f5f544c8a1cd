package com.alrelor.android.tools.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws a pattern by dragging across the dots. The grid
 * fills the view without its padding: each cell is a third of the width and of the height, and
 * its dot sits at the cell centre.
 */
public class LockPatternView extends View {

	/**
	 * Number of rows and of columns.
	 */
	static final int SIZE = 3;

	/**
	 * Part of the smaller cell side, measured from the cell centre, within which a touch hits
	 * the dot.
	 */
	private static final float HIT_FACTOR = 0.4f;

	private static final int COLOR_DOT = 0xffcccccc;
	private static final int COLOR_NORMAL = 0xff3ea0e4;
	private static final int COLOR_WRONG = 0xffe0453a;

	/**
	 * One dot of the grid.
	 */
	public static final class Cell {
		private final int row;
		private final int column;

		Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",col=" + column + ")";
		}
	}

	private final Cell[][] cells = new Cell[SIZE][SIZE];
	private final boolean[][] drawn = new boolean[SIZE][SIZE];
	/**
	 * Drawn cells in order.
	 */
	private final List pattern = new ArrayList();
	private PatternListener listener = null;
	private DotStatus status = DotStatus.Normal;
	/**
	 * True from the first dot reached until the finger is lifted.
	 */
	private boolean inProgress = false;
	private float touchX = 0;
	private float touchY = 0;

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		super(context);
		init();
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		for (int row = 0; row < SIZE; row++) {
			for (int column = 0; column < SIZE; column++) {
				cells[row][column] = new Cell(row, column);
			}
		}
		dotPaint.setStyle(Paint.Style.FILL);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(PatternListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the colour state of the drawn pattern; Wrong shows it in red until it is cleared or
	 * a new drawing starts.
	 */
	public void setStatus(DotStatus status) {
		this.status = (status == null) ? DotStatus.Normal : status;
		invalidate();
	}

	/**
	 * Removes the drawn pattern, returns to the Normal state and tells the listener.
	 */
	public void clearPattern() {
		resetPattern();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	/**
	 * Same as clearPattern().
	 */
	public void reset() {
		clearPattern();
	}

	private void resetPattern() {
		pattern.clear();
		for (int row = 0; row < SIZE; row++) {
			for (int column = 0; column < SIZE; column++) {
				drawn[row][column] = false;
			}
		}
		inProgress = false;
		status = DotStatus.Normal;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
			// Nothing to go by: a square of 240dp.
			width = (int) (240 * getResources().getDisplayMetrics().density);
			height = width;
		} else if (widthMode == MeasureSpec.UNSPECIFIED) {
			width = height;
		} else if (heightMode == MeasureSpec.UNSPECIFIED) {
			height = width;
		} else if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
			// Both wrap_content: a square as large as allowed.
			width = Math.min(width, height);
			height = width;
		} else if (widthMode != MeasureSpec.EXACTLY) {
			width = Math.min(width, height);
		} else if (heightMode != MeasureSpec.EXACTLY) {
			height = Math.min(width, height);
		}
		setMeasuredDimension(width, height);
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
	}

	private float centerX(int column) {
		return getPaddingLeft() + cellWidth() * (column + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellHeight() * (row + 0.5f);
	}

	/**
	 * Finds the cell whose dot is under the point.
	 * 
	 * @return the cell, or null when the point is off the dots
	 */
	private Cell cellAt(float x, float y) {
		float cellWidth = cellWidth();
		float cellHeight = cellHeight();
		if (cellWidth <= 0 || cellHeight <= 0) {
			return null;
		}
		int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth);
		int row = (int) Math.floor((y - getPaddingTop()) / cellHeight);
		if (column < 0 || column >= SIZE || row < 0 || row >= SIZE) {
			return null;
		}
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		float radius = Math.min(cellWidth, cellHeight) * HIT_FACTOR;
		if (dx * dx + dy * dy > radius * radius) {
			return null;
		}
		return cells[row][column];
	}

	/**
	 * Adds the cell under the point if it is not drawn yet. A dot lying halfway between the last
	 * drawn dot and the new one (as the middle dot of a row) is added first, since the line
	 * passes over it.
	 */
	private void addCellAt(float x, float y) {
		Cell cell = cellAt(x, y);
		if (cell == null || drawn[cell.getRow()][cell.getColumn()]) {
			return;
		}
		if (pattern.isEmpty()) {
			inProgress = true;
			status = DotStatus.Normal;
			if (listener != null) {
				listener.onPatternStart();
			}
		} else {
			Cell last = (Cell) pattern.get(pattern.size() - 1);
			int rowSum = last.getRow() + cell.getRow();
			int columnSum = last.getColumn() + cell.getColumn();
			if (rowSum % 2 == 0 && columnSum % 2 == 0) {
				int middleRow = rowSum / 2;
				int middleColumn = columnSum / 2;
				if (!drawn[middleRow][middleColumn]) {
					addCell(cells[middleRow][middleColumn]);
				}
			}
		}
		addCell(cell);
	}

	private void addCell(Cell cell) {
		drawn[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new drawing replaces the pattern still shown from the last one.
			if (!pattern.isEmpty()) {
				clearPattern();
			}
			touchX = event.getX();
			touchY = event.getY();
			addCellAt(touchX, touchY);
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			touchX = event.getX();
			touchY = event.getY();
			addCellAt(touchX, touchY);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			touchX = event.getX();
			touchY = event.getY();
			addCellAt(touchX, touchY);
			if (inProgress) {
				inProgress = false;
				invalidate();
				if (listener != null) {
					listener.onPatternDetected(new ArrayList(pattern));
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (inProgress) {
				resetPattern();
				if (listener != null) {
					listener.onPatternFailed();
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = cellWidth();
		float cellHeight = cellHeight();
		if (cellWidth <= 0 || cellHeight <= 0) {
			return;
		}
		float side = Math.min(cellWidth, cellHeight);
		int color = (status == DotStatus.Wrong) ? COLOR_WRONG : COLOR_NORMAL;

		// Lines between the drawn dots, and to the finger while drawing.
		pathPaint.setColor(color);
		pathPaint.setStrokeWidth(side * 0.06f);
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = (Cell) pattern.get(i - 1);
			Cell to = (Cell) pattern.get(i);
			canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
					centerX(to.getColumn()), centerY(to.getRow()), pathPaint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = (Cell) pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY,
					pathPaint);
		}

		// Dots: grey when free, a coloured ring with a filled centre when drawn.
		for (int row = 0; row < SIZE; row++) {
			for (int column = 0; column < SIZE; column++) {
				float x = centerX(column);
				float y = centerY(row);
				if (drawn[row][column]) {
					dotPaint.setColor(color);
					dotPaint.setAlpha(0x40);
					canvas.drawCircle(x, y, side * 0.3f, dotPaint);
					dotPaint.setAlpha(0xff);
					canvas.drawCircle(x, y, side * 0.12f, dotPaint);
				} else {
					dotPaint.setColor(COLOR_DOT);
					canvas.drawCircle(x, y, side * 0.1f, dotPaint);
				}
			}
		}
	}
}
