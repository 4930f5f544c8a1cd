package com.alrelor.android.tools.view.RefreshableView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container for pull-to-refresh. A header line, created here, sits above the children
 * from the layout with a height of 0. When the content (a list, usually) is scrolled to its top
 * and the user drags down, the header grows by half the drag and shows "下拉刷新" (pull to
 * refresh); past REFRESH_HEIGHT it shows "松开刷新" (release to refresh). Releasing there calls
 * OnRefreshListener.onRefresh() on a new thread and keeps showing "正在刷新..." (refreshing)
 * until finishRefresh() is called; releasing earlier lets the header spring back.
 */
public class RefreshableView extends LinearLayout {

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "松开刷新";
	private static final String TEXT_REFRESHING = "正在刷新...";

	/**
	 * Header height, in dp, needed to refresh on release.
	 */
	private static final int REFRESH_HEIGHT_DP = 60;

	/**
	 * Duration of the spring back, in ms.
	 */
	private static final long SPRING_BACK_MS = 200;

	private final TextView headerView;
	private final int refreshHeight;
	private final int touchSlop;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private OnRefreshListener refreshListener = null;
	private boolean refreshing = false;
	/**
	 * True while a downward drag is moving the header.
	 */
	private boolean dragging = false;
	private float downY = 0;
	private ValueAnimator springAnimator = null;

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshHeight = (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// Added before inflation appends the layout's children, so it stays first.
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText(TEXT_PULL);
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Ends the refresh and lets the header spring back. Can be called from any thread.
	 */
	public void finishRefresh() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
				springBack();
			}
		});
	}

	/**
	 * The first child after the header: the pulled content.
	 */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Whether the content shows its top, so a downward drag should pull the header out.
	 */
	private boolean isContentAtTop() {
		View content = getContentView();
		if (content == null) {
			return true;
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			if (list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return !content.canScrollVertically(-1);
	}

	/**
	 * Starts moving the header once the finger went down by more than the touch slop while the
	 * content is at its top.
	 */
	private void checkDragStart(MotionEvent event) {
		if (!dragging && event.getY() - downY > touchSlop && isContentAtTop()) {
			dragging = true;
			if (springAnimator != null) {
				springAnimator.cancel();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(event);
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch; keep the gesture to track it here.
			downY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(event);
			if (dragging) {
				int height = (int) Math.max(0, (event.getY() - downY) / 2);
				setHeaderHeight(height);
				headerView.setText(height >= refreshHeight ? TEXT_RELEASE : TEXT_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (event.getActionMasked() == MotionEvent.ACTION_UP
						&& headerView.getLayoutParams().height >= refreshHeight) {
					startRefresh();
				} else {
					springBack();
				}
			}
			return true;
		default:
			return true;
		}
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderHeight(refreshHeight);
		headerView.setText(TEXT_REFRESHING);
		final OnRefreshListener listener = refreshListener;
		if (listener == null) {
			finishRefresh();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onRefresh();
			}
		}).start();
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		if (params.height != height) {
			params.height = height;
			headerView.setLayoutParams(params);
		}
	}

	/**
	 * Shrinks the header back to 0.
	 */
	private void springBack() {
		if (springAnimator != null) {
			springAnimator.cancel();
		}
		springAnimator = ValueAnimator.ofInt(headerView.getLayoutParams().height, 0);
		springAnimator.setDuration(SPRING_BACK_MS);
		springAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight(((Integer) animation.getAnimatedValue()).intValue());
				if (!refreshing) {
					headerView.setText(TEXT_PULL);
				}
			}
		});
		springAnimator.start();
	}
}
