/*
 * A small value holder for one bottom menu entry: an icon resource, a title, a disabled flag and a
 * click listener. BottomMenuView reads these to build its views.
 */
package com.alrelor.android.tools.view.menu;

import android.view.View;

/*
 * 菜单项类
 */
public final class MenuItem {
	private int iconRes;
	private String title;
	private View.OnClickListener listener;
	/**
	 * When true, BottomMenuView leaves the entry without a click listener.
	 */
	private boolean disabled = false;
	
	private void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
	
	private void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
	
	private void setTitle(String title) {
		this.title = title;
	}

	private void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * The setters are private, so an item built this way keeps iconRes 0, a null title and no
	 * listener.
	 */
	public MenuItem() {
		
	}
	
	public MenuItem(int iconRes, String title, boolean disabled, View.OnClickListener listener) {
		this.iconRes = iconRes;
		this.title = title;
		this.disabled = disabled;
		this.listener = listener;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final int getIconRes() {
		return iconRes;
	}
	
	public final View.OnClickListener getListener() {
		return listener;
	}
	
	public final boolean isDisabled() {
		return disabled;
	}
}
