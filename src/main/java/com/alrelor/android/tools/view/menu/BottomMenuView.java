/*
 * A horizontal bottom menu that holds a list of MenuItem objects and turns each one into an
 * inflated child view. Callers add entries with addItem. Each time the view becomes visible, its
 * children are removed and rebuilt from that list, so items added while it is already showing
 * appear only after the next visibility change.
 */
package com.alrelor.android.tools.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevex.video.peppa.R;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuView extends LinearLayout {
	/**
	 * A raw list of MenuItem. It stays null until the first addItem, and every loop below checks
	 * for null before using it.
	 */
	private List items = null;

	public BottomMenuView(Context context) {
		super(context);
	}
	
	public BottomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void setItems(List items) {
		this.items = items;
	}
	
	public final void addItem(MenuItem item) {
		if (items == null) {
			items = new ArrayList();
		}
		items.add(item);
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		if (visibility == View.VISIBLE) {
			// Clearing first stops repeated visibility changes from piling up duplicate entries.
			// The callback can also fire when an ancestor changes visibility.
			removeAllViews();
			for (int i = 0; items != null && i < items.size(); i++) {
				MenuItem item = (MenuItem)items.get(i);
				if (item != null) {
					LayoutInflater inflater = LayoutInflater.from(getContext());
					// With a null root the inflated view has no params of its own. addView then
					// gives it LinearLayout defaults, which is what lets the cast below succeed.
					View view = inflater.inflate(R.layout.view_menu_bottom_item, null);
					this.addView(view);
					LinearLayout.LayoutParams params = (LayoutParams)view.getLayoutParams();
					// A weight of 1 on every entry makes them share the bar's width equally.
					params.weight = 1.0f;
					ImageView imageView = (ImageView)view.findViewById(R.id.imageView1);
					TextView textView = (TextView)view.findViewById(R.id.textView1);
					// The icon is a square sized from the screen height. For example, 1920 px high
					// gives 96 x 96.
					imageView.getLayoutParams().width = getContext().getResources().getDisplayMetrics().heightPixels / 20;
					imageView.getLayoutParams().height = imageView.getLayoutParams().width;
					imageView.setImageResource(item.getIconRes());
					textView.setText(item.getTitle());
					// A disabled entry gets no click listener, so tapping it does nothing.
					if (item.isDisabled()) {
						view.setEnabled(false);
					} else {
						view.setEnabled(true);
						view.setOnClickListener(item.getListener());
					}
				}
			}
		}
	}

	private int getScreenHeight() {
		 return (this.getContext().getResources().getDisplayMetrics().heightPixels);
	}
	
	/**
	 * Runs the same rebuild steps as onVisibilityChanged.
	 */
	private void populateMenu() {
		removeAllViews();
		for (int i = 0; items != null && i < items.size(); i++) {
			MenuItem item = (MenuItem)items.get(i);
			if (item != null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				View view = inflater.inflate(R.layout.view_menu_bottom_item, null);
				this.addView(view);
				LinearLayout.LayoutParams params = (LayoutParams)view.getLayoutParams();
				params.weight = 1.0f;
				ImageView imageView = (ImageView)view.findViewById(R.id.imageView1);
				TextView textView = (TextView)view.findViewById(R.id.textView1);
				imageView.getLayoutParams().width = getContext().getResources().getDisplayMetrics().heightPixels / 20;
				imageView.getLayoutParams().height = imageView.getLayoutParams().width;
				imageView.setImageResource(item.getIconRes());
				textView.setText(item.getTitle());
				if (item.isDisabled()) {
					view.setEnabled(false);
				} else {
					view.setEnabled(true);
					view.setOnClickListener(item.getListener());
				}
			}
		}
	}
}
