package com.alrelor.android.tools.download;

import com.alrelor.android.tools.util.SimpleCallback;

public class CancellableThread extends Thread implements SimpleCallback {
	public volatile boolean running = true;

	@Override
	public final void onDone() {
		// 用户取消
		running = false;
		interrupt();
	}
}
