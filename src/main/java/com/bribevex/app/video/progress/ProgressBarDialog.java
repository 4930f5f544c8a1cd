/*
 * Wraps ProgressDialog as a spinner with a message; when cancelling is allowed, a cancel is
 * reported to a callback.
 */
package com.bribevex.app.video.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alrelor.android.tools.util.SimpleCallback;

/**
 * 进度对话框：显示一条消息，取消时通知回调
 */
public class ProgressBarDialog extends ProgressDialog {

	public ProgressBarDialog(Context context, String message, final SimpleCallback cancelCallback) {
		super(context);
		setMessage(message);
		setIndeterminate(true);
		// With a null callback the back key cannot close the dialog, so the caller must dismiss
		// it.
		setCancelable(cancelCallback != null);
		if (cancelCallback != null) {
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelCallback.onDone();
				}
			});
		}
	}
}
