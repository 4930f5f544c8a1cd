/*
 * On pull to refresh, starts a BookListUpdater thread, waits one second, then ends the refresh
 * state whether or not the update has finished.
 */
package com.bribevex.app.video.activity;

/**
 * 列表下拉刷新动作监听器
 */
final class RefreshListener implements com.alrelor.android.tools.view.RefreshableView.OnRefreshListener {
	final MainActivity activity;

	RefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		/* 启动后台线程,更新客户端数据 */
		new Thread(new BookListUpdater(activity)).start();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.refreshableView.finishRefresh();
	}

}
