package com.alrelor.android.tools.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;
import android.widget.ImageView;

/**
 * Dialog utility methods for creating and showing alerts.
 * 
 */
public final class DialogUtils {

	/**
	 * 显示一个带有图标和两个按钮的对话框
	 * 
	 * @param owner
	 * @param title
	 * @param icon
	 * @param message
	 * @param positive
	 * @param positiveAction
	 * @param negative
	 * @param negativeAction
	 */
	public static void showIconDialog(final Context owner,
			final String title, int icon, String message, final String positive,
			final Action positiveAction, final String negative,
			final Action negativeAction) {
		// owner must be an Activity; any other Context throws ClassCastException here, before the
		// dialog is built.
		Log.d("", "对话框的状态:" + ((Activity) owner).isFinishing());
		// setOwnerActivity is applied to the dialog that show() returns, after it is already
		// visible.
		new AlertDialog.Builder(owner)
				.setTitle(title)
				.setIcon(icon)
				.setMessage(message)
				.setPositiveButton(positive,
						new PositiveButtonClickListener(positiveAction))
				.setNegativeButton(negative,
						new PositiveButtonClickListener(negativeAction)).show()
				.setOwnerActivity((Activity) owner);
	}

	/**
	 * 显示一个带警告图标和单个按钮的信息对话框
	 * 
	 * @param owner
	 * @param title
	 * @param message
	 * @param button
	 * @param action
	 */
	public static void showAlertDialog(final Context owner,
			final String title, String message, final String button,
			final Action action) {
		// Same rule: owner must be an Activity or this cast throws.
		Log.d("", "对话框的状态:" + ((Activity) owner).isFinishing());
		new AlertDialog.Builder(owner).setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(message)
				.setPositiveButton(button, new SingleButtonClickListener(action))
				.show().setOwnerActivity((Activity) owner);
	}

	/**
	 * 改变图标的颜色
	 * 
	 * @param imageView
	 * @param number
	 */
	private static void setTint(ImageView imageView, int number) {
		try {
			ColorMatrix cm = new ColorMatrix();
			// Adds number to red, green and blue and leaves alpha unchanged. Results clamp to
			// 0..255, so 40 turns black into (40,40,40).
			float[] mat = new float[] { 1, 0, 0, 0, number, 0, 1, 0, 0, number,
					0, 0, 1, 0, number, 0, 0, 0, 1, 0, };
			cm.set(mat);
			imageView.setColorFilter(new ColorMatrixColorFilter(cm));
		} catch (Exception e) {
			// Failures are only printed, and the image keeps its previous filter.
			e.printStackTrace();
		}
	}

}
