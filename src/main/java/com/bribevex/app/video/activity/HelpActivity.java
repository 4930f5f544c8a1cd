/*
 * Help screen that pages through six full-size images with a zoom-in transition. A grid underneath
 * holds one column per page, and a button is handled by HelpCloseListener. onCreate builds every
 * page view into pageViews before the pager adapter is set, then starts a background thread
 * running ResourceCopier.
 */
package com.bribevex.app.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.view.JazzyViewPager.JazzyViewPager;
import com.alrelor.android.tools.view.JazzyViewPager.TransitionEffect;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends MyActivity {

	/**
	 * The number of entries sets both the page count and the indicator column count.
	 */
	static final int[] PAGE_IMAGES = { R.drawable.p_1, R.drawable.p_2, R.drawable.p_3, R.drawable.p_4, R.drawable.p_5, R.drawable.p_6 };

	JazzyViewPager viewPager = null;
	GridView gridView = null;
	Button nextButton = null;
	int currentPage = 0;
	List pageViews = new ArrayList();
	
	private View createPageView(int index) {
		ImageView imageView = new ImageView(this);

		// An index past the array yields an ImageView with no image rather than an exception.
		if (index < PAGE_IMAGES.length) {
			imageView.setImageResource(PAGE_IMAGES[index]);
		}

		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		return imageView;
	}

	private void initViews() {
		viewPager = (JazzyViewPager) findViewById(R.id.jazzyViewPager1);
		gridView = (GridView) findViewById(R.id.gridView1);
		nextButton = (Button) findViewById(R.id.button1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		viewPager = (JazzyViewPager) findViewById(R.id.jazzyViewPager1);
		gridView = (GridView) findViewById(R.id.gridView1);
		nextButton = (Button) findViewById(R.id.button1);
		
		nextButton.setOnClickListener(new HelpCloseListener(this));

		for (int i = 0; i < PAGE_IMAGES.length; i++) {
			pageViews.add(createPageView(i));
		}

		viewPager.setTransitionEffect(TransitionEffect.ZoomIn);
		viewPager.setAdapter(new HelpPageAdapter(this));
		viewPager.setOnPageChangeListener(new HelpPageChangeListener(this));

		// One column per page keeps the indicator on a single row.
		gridView.setNumColumns(PAGE_IMAGES.length);
		gridView.setAdapter(new HelpIndicatorAdapter(this));

		// Runs off the main thread, so onCreate returns without waiting for it.
		new Thread(new ResourceCopier(this)).start();
	}
}
