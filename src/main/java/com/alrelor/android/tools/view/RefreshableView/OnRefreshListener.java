package com.alrelor.android.tools.view.RefreshableView;

/**
 * Told by RefreshableView that the user pulled the content down far enough and let go.
 */
public interface OnRefreshListener {

	/**
	 * Runs on a background thread. The refresh stays shown until
	 * RefreshableView.finishRefresh() is called.
	 */
	void onRefresh();
}
