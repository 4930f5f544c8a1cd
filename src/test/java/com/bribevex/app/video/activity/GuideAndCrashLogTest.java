/*
 * Robolectric tests of the two guide flows and the crash handler. The guide opened from settings
 * pages through six screens, each with a highlighted dot. The first-run start guide steps through
 * its four page layouts with next, previous and done buttons. Both guides end by clearing the
 * guide flag and starting MainActivity. The crash test calls the installed default handler's
 * handling step directly, then checks the error log it wrote and waits for the same text to reach
 * the server.
 */
package com.bribevex.app.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.alrelor.android.tools.util.FileUtil;
import com.bribevex.app.video.TestSupport;
import com.bribevex.app.video.book.SystemSettings;
import com.bribevex.video.peppa.R;

import bookserver.BookServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GuideAndCrashLogTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts from cleared static state, so settings or handlers left by one test do
		// not leak into the next.
		TestSupport.resetStatics();
	}

	@Test
	public void guideFromSettingsShowsAgainPagesWithDotsAndLastButtonOpensHome() throws Exception {
		// Clears the guide flag first, so the guide shown below comes only from the help entry in
		// settings and not from a first-run flag.
		new SystemSettings(RuntimeEnvironment.getApplication()).dismissGuide();
		SettingsActivity settings = SettingsScreenTest.openSettings();
		settings.findViewById(R.id.relativeLayoutHelp).performClick();
		HelpActivity help = TestSupport.follow(settings);
		for (int page = 0; page < 6; page++) {
			help.viewPager.setCurrentItem(page);
			// The pager's page-change work is posted to the main looper; idling runs it before the
			// dot and the button are read.
			ShadowLooper.idleMainLooper();
			ImageView dot = (ImageView) help.gridView.getChildAt(page);
			assertEquals(R.drawable.play_progress_thumb_pressed, shadowOf(dot.getDrawable()).getCreatedFromResId());
			// Only the last of the six pages, index 5, shows the button; pages 0 to 4 keep it
			// invisible rather than gone.
			assertEquals(page == 5 ? View.VISIBLE : View.INVISIBLE, help.nextButton.getVisibility());
		}
		// After the loop page 5 is current, so dot 0 has gone back to the normal drawable and only
		// the current page's dot stays highlighted.
		assertEquals(R.drawable.play_progress_thumb_normal, shadowOf(((ImageView) help.gridView.getChildAt(0)).getDrawable()).getCreatedFromResId());

		help.nextButton.performClick();
		assertFalse(new SystemSettings(help).isShowGuide());
		assertTrue(TestSupport.follow(help) instanceof MainActivity);
		assertTrue(help.isFinishing());
	}

	@Test
	public void startGuideStepsThroughFourPagesAndLastButtonOpensHome() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// next[i] hides pages[i] and shows pages[i + 1]; the third page's button is a done button
		// rather than a next button.
		View[] pages = {start.page1Layout, start.page2Layout, start.page3Layout, start.page4Layout};
		int[] next = {R.id.buttonNext1, R.id.buttonNext2, R.id.buttonDone3};
		for (int i = 0; i < next.length; i++) {
			start.findViewById(next[i]).performClick();
			assertEquals(View.GONE, pages[i].getVisibility());
			assertEquals(View.VISIBLE, pages[i + 1].getVisibility());
		}
		// The fourth page's previous button brings back the third page, pages[2]; pressing done
		// there again returns to page four before the guide is finished.
		start.findViewById(R.id.buttonPrev4).performClick();
		assertEquals(View.VISIBLE, pages[2].getVisibility());
		start.findViewById(R.id.buttonDone3).performClick();

		start.findViewById(R.id.buttonNext4).performClick();
		assertFalse(new SystemSettings(start).isShowGuide());
		assertTrue(TestSupport.follow(start) instanceof MainActivity);
		assertTrue(start.isFinishing());
	}

	@Test
	public void uncaughtExceptionIsLoggedWithDetailsAndUploaded() throws Exception {
		BookServer server = TestSupport.startServer();
		try {
			Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
			// The application installs the handler when it starts, so it is already the
			// process-wide default here.
			assertTrue(installed instanceof CrashHandler);
			// uncaughtException ends by killing the process; its handling step runs alone here.
			Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
			handle.setAccessible(true);
			handle.invoke(installed, new IllegalStateException("boom", new RuntimeException("root cause")));

			// resetStatics in setUp leaves the error directory holding only this crash's log,
			// hence exactly one file.
			File[] logs = new File(FileUtil.getErrDir()).listFiles();
			assertEquals(1, logs.length);
			// The expected name is "err-", then four digits, five dash-led two-digit groups, a
			// dash and a number, ending in ".log".
			assertTrue(logs[0].getName().matches("err-\\d{4}(-\\d\\d){5}-\\d+\\.log"));
			String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
			// The log must hold a parameter line, each version field on its own line, device
			// fields, and both the thrown exception and its cause.
			for (String part : new String[] {"parentId=12&versionCode=101010001&versionName=1.1.0", "versionName=1.1.0\n",
					"versionCode=101010001\n", "MODEL=", "java.lang.IllegalStateException: boom", "java.lang.RuntimeException: root cause"}) {
				assertTrue(part, log.contains(part));
			}
			// The text is read before this wait because the file is expected to disappear; the
			// server's last posted log must then equal it exactly.
			TestSupport.waitFor(() -> !logs[0].exists());
			assertEquals(log, server.lastPostedLog());
		} finally {
			// Stops the server even when an assertion fails, so its port is free for the next
			// test.
			server.stop();
		}
	}
}
