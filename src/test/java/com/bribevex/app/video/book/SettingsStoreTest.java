/*
 * Checks under Robolectric how PlayTimeSettings turns a daily limit and a continuous-play limit,
 * together with the time already used, into the remaining play time, and which negative codes it
 * gives once a limit is used up.
 */
package com.bribevex.app.video.book;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bribevex.app.video.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void remainingPlayTimeFollowsTheLimits() {
		PlayTimeSettings settings = new PlayTimeSettings(context);
		settings.setPlayDayMaxTime(60 * 60 * 1000L);
		settings.setPlayContinuedMaxTime(20 * 60 * 1000L);
		settings.setPlayEnforcePauseMaxTime(10 * 60 * 1000L);
		// Nothing has been used yet, so the expected value is the smaller headroom: the 20-minute
		// continued limit, not the 60-minute day.
		assertEquals(20 * 60 * 1000L, settings.getRemainingPlayTime());

		settings.addDayPlayTime(5 * 60 * 1000L);
		settings.addContinuedPlayTime(5 * 60 * 1000L);
		// With 5 minutes on both counters, the continued limit leaves 20 − 5 = 15 minutes, which
		// is less than the day's 60 − 5 = 55.
		assertEquals(15 * 60 * 1000L, settings.getRemainingPlayTime());

		settings.addContinuedPlayTime(15 * 60 * 1000L);
		// Continued play now totals 5 + 15 = 20 minutes, exactly its limit, so the test expects -2
		// instead of a time, although 55 minutes of the day remain.
		assertEquals(-2, settings.getRemainingPlayTime());

		settings.addDayPlayTime(55 * 60 * 1000L);
		// The day total reaches 5 + 55 = 60 minutes while the continued limit is still used up,
		// and -1 is expected, so the day-limit code takes precedence over -2.
		assertEquals(-1, settings.getRemainingPlayTime());
	}
}
