/*
 * Splash screen that shows the animated logo, calls DictJni refreshData, and runs LoadingNavigator
 * after 3000 ms.
 */
package com.bribevex.app.video.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.app.dict.jni.DictJni;

public class LoadingActivity extends MyActivity {
	private ImageView logoView = null;
	
	private void initViews() {
		logoView = (ImageView) findViewById(R.id.imageView1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		logoView = (ImageView) findViewById(R.id.imageView1);
		
		// The Handler is created on the main thread, so LoadingNavigator runs there once the delay
		// passes.
		Handler handler = new Handler();
		handler.postDelayed(new LoadingNavigator(this), 3000);
		DictJni.getInstance().refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Set on each resume, so the logo animation replays whenever the screen returns.
		logoView.setVisibility(View.VISIBLE);
		logoView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_loading_logo));
	}
}
