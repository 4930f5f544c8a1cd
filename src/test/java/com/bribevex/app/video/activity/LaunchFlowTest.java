/*
 * Checks the launch path. On a first run the loading screen leads through the help guide to the
 * home screen. A second launch in the same test goes straight home, because finishing the guide
 * was remembered.
 */
package com.bribevex.app.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribevex.app.video.TestSupport;
import com.bribevex.video.peppa.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
	}

	/**
	 * Joins the title text of every bottom-menu item in order, separated by commas, so one string
	 * compares the whole menu.
	 */
	private static String menuTitles(MainActivity main) {
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.bottomMenuView1);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.getChildCount(); i++) {
			titles.append(i > 0 ? "," : "").append(((TextView) menu.getChildAt(i).findViewById(R.id.textView1)).getText());
		}
		return titles.toString();
	}

	@Test
	public void firstRunShowsGuideThenHomeAndNextLaunchGoesHome() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Runs the main looper three seconds ahead so the loading screen's delayed start of the
		// next activity comes due.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		HelpActivity help = TestSupport.follow(loading);
		assertTrue(loading.isFinishing());

		// Jumps to the last page, whose index is one less than the number of page images; the
		// button to go on is shown only there.
		help.viewPager.setCurrentItem(HelpActivity.PAGE_IMAGES.length - 1);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, help.nextButton.getVisibility());
		help.nextButton.performClick();
		MainActivity main = TestSupport.follow(help);
		assertEquals("动画,小喇叭,资料,词汇,设置", menuTitles(main));
		// The first menu item comes up disabled on the home screen.
		assertTrue(!((ViewGroup) main.findViewById(R.id.bottomMenuView1)).getChildAt(0).isEnabled());

		// No reset happens between the two launches, so the guide state saved by the button press
		// decides where this one goes.
		LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(TestSupport.follow(again) instanceof MainActivity);
	}
}
