/*
 * Initializes the CrashHandler singleton with the application context when the application process
 * starts.
 */
package com.bribevex.app.video.activity;

import android.app.Application;

public class MyApplication extends Application{

	@Override
	public void onCreate() {
	    super.onCreate();

        CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(getApplicationContext());
	}


}
