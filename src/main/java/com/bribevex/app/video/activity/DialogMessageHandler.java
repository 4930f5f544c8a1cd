/*
 * Turns messages sent to MyActivity's handler into UI: long toasts, a single progress dialog that
 * can be shown, retitled and dismissed, a two-button prompt with URL actions, and a plain alert.
 * Each case reads its text from the message Bundle; unknown codes are ignored.
 */
package com.bribevex.app.video.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bribevex.app.video.progress.ProgressBarDialog;
import com.alrelor.android.tools.util.Action;
import com.alrelor.android.tools.util.DialogUtils;
import com.alrelor.android.tools.util.SimpleCallback;

final class DialogMessageHandler extends Handler {
    final MyActivity activity;

    public DialogMessageHandler(MyActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 4097: {
			Bundle data = msg.getData();
			// With no BUNDLE_MSG_TEXT_KEY string, nothing is shown.
			if(data.getString("BUNDLE_MSG_TEXT_KEY") != null) {
				Toast.makeText(this.activity, data.getString("BUNDLE_MSG_TEXT_KEY"), Toast.LENGTH_LONG).show();
			}
			break;
		}
		case 4100: {
			// Any dialog already shown is dismissed and dropped first, so progressDialog never holds
			// more than one.
			if(this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			Bundle data = msg.getData();
			
			// msg.obj must be a SimpleCallback or null, or the cast throws.
			this.activity.progressDialog = new ProgressBarDialog(this.activity, data.getString("BUNDLE_MSG_TEXT_KEY"), 
				(SimpleCallback)msg.obj);
			if(this.activity.progressDialog != null) {
				this.activity.progressDialog.show();
			}
			break;
		}
		case 4101: {
			Bundle data = msg.getData();
			// Updates only a dialog made by 4100; when there is none, the text is dropped.
			if(this.activity.progressDialog != null) {
				this.activity.progressDialog.setMessage(data.getString("BUNDLE_MSG_TEXT_KEY"));
			}
			break;
		}
		case 4102: {
			if(this.activity.progressDialog != null) {
				// The reference is kept after dismissal, so a later 4101 still reaches this dialog
				// until 4100 replaces it.
				this.activity.progressDialog.dismiss();
			}
			break;
		}			
		case 4103: {
			Bundle data = msg.getData();
			final String title = data.getString("title");
			final String content = data.getString("content");
			final String determineText = data.getString("determineText");
			final String cancelText = data.getString("cancelText");
			final String determineUrl = data.getString("determineUrl");
			final String cancelUrl = data.getString("cancelUrl");
			data.getLong("size");
			
			// The confirm button opens determineUrl; the cancel button posts to cancelUrl, which
			// PostFormAction skips when it is empty or null.
			Action determineAction = new OpenUrlAction(this, determineUrl);
			Action cancelAction = new PostFormAction(this, cancelUrl);
			
			DialogUtils.showIconDialog(this.activity, title, 
					android.R.drawable.ic_dialog_alert, content, determineText, determineAction, cancelText, cancelAction);
			break;
		}
		case 4104: {
			final String content = msg.getData().getString("content");
			Action determineAction = null;
			
			DialogUtils.showAlertDialog(this.activity, "提示", content, "确定", determineAction);
			break;
		}
		default:
			break;
		}
	}
}
