package com.bribevex.app.video.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bribevex.app.video.TestSupport;
import com.bribevex.video.peppa.R;

import bookserver.BookServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric, the Android host here, against the book server stand-in: the
 * splash runs into the guide, the guide's last button opens the home screen, and each screen is
 * saved to target/screens/. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		BookServer server = TestSupport.startServer();
		try {
			LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			TestSupport.screenshot(loading, "1-loading");
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

			HelpActivity help = TestSupport.follow(loading);
			TestSupport.screenshot(help, "2-guide");
			help.viewPager.setCurrentItem(HelpActivity.PAGE_IMAGES.length - 1);
			ShadowLooper.idleMainLooper();
			help.nextButton.performClick();

			final MainActivity main = TestSupport.follow(help);
			TestSupport.waitFor(() -> main.bookList != null && main.bookList.size() > 0);
			// The covers come from the server on the image loader's threads.
			TestSupport.waitFor(() -> main.bookListView.getChildCount() > 0 && ((ImageView) main.bookListView.getChildAt(0)
					.findViewById(R.id.imageView1)).getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ((ImageView) main.bookListView.getChildAt(0).findViewById(R.id.imageView1)).getDrawable()).getBitmap().getHeight() == 160);
			TestSupport.screenshot(main, "3-home");
		} finally {
			server.stop();
		}
	}
}
