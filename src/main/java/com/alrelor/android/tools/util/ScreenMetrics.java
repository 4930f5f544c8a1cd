package com.alrelor.android.tools.util;

import android.content.Context;

/**
 * 通过算法得到适合屏幕的数值
 * 
 */
public final class ScreenMetrics {

	/* Context对象,用于获取资源,通常Activity或Service */
	private Context context = null;

	/* 屏幕宽度 */
	private int screenWidth = 480;

	/* 屏幕高度 */
	private int screenHeight = 800;

	/* 菜单矩形图标的宽度 */
	private int tileWidth = 120;

	/* 菜单矩形图标的高度 */
	private int tileHeight = 90;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Context对象,用于获取资源,通常Activity或Service.
	 */
	public ScreenMetrics(Context context) {
		this.context = context;

		// context must not be null. The 480x800 field defaults are always replaced here.
		this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

		this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;

		// 菜单矩形图标的宽度 = 1/5屏幕宽度
		this.tileWidth = this.screenWidth / 5;

		// 菜单矩形图标的高度 = 3/4宽度
		this.tileHeight = this.tileWidth * 3 / 4;
	}

	/**
	 * 刷新参考尺寸
	 */
	private void refreshMetrics() {
		// Must keep the same formulas as the constructor. Width 480 gives a 96 x 72 tile through
		// integer division.
		this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

		this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;

		// 菜单矩形图标的宽度 = 1/5屏幕宽度
		this.tileWidth = this.screenWidth / 5;

		// 菜单矩形图标的高度 = 3/4宽度
		this.tileHeight = this.tileWidth * 3 / 4;
	}

	/**
	 * 获取菜单项的宽度
	 * 
	 * @return 菜单项的宽度.
	 */
	public final int getTileWidth() {
		return this.tileWidth;
	}

	/**
	 * 获取菜单项的高度
	 * 
	 * @return 菜单项的高度.
	 */
	public final int getTileHeight() {
		return this.tileHeight;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return 屏幕宽度.
	 */
	public final int getScreenWidth() {
		return this.screenWidth;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return 屏幕高度.
	 */
	public final int getScreenHeight() {
		return this.screenHeight;
	}

	/**
	 * 获取滑动广告区域的高度
	 * 
	 * @return 滑动广告区域的高度
	 */
	public final int getBannerHeight() {
		// Integer math: width 480 gives 480*9/20 = 216; width 720 gives 324.
		return this.screenWidth * 9 / 20;
	}

}
