package com.alrelor.android.tools.view.video;

//设置界面改变回调
interface SettingsCallback
{
	/**
	 * Called after a subtitle switch has stored its new state.
	 */
	void onSettingsChanged();
}
