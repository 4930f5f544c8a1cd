/*
 * Checks that SRT text, given as bytes or read from a file, becomes an array of DownloadInfo cues:
 * totalLength holds the start in milliseconds, downloaded the end, errorCode the duration and url
 * the text.
 */
package com.bribevex.app.video.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrelor.android.tools.player.DownloadInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SrtSubtitleSourceTest {

	@Test
	public void srtBytesBecomeTimedCues() throws Exception {
		String srt = "1\r\n00:00:00,000 --> 00:00:02,500\r\nHello!\r\n\r\n"
				+ "2\r\n00:01:03,200 --> 00:01:05,000\r\nThe pig is jumping\r\nin the muddy puddle.";
		DownloadInfo[] cues = new SrtSubtitleSource(srt.getBytes("UTF-8")).getSubtitles();

		assertEquals(2, cues.length);
		assertEquals(1, cues[0].status);
		assertEquals(0, cues[0].totalLength);
		assertEquals(2500, cues[0].downloaded);
		assertEquals("Hello!", cues[0].url);
		// 00:01:03,200 gives 60 000 + 3 000 + 200 = 63 200 ms from the start.
		assertEquals(63200, cues[1].totalLength);
		// The duration is end minus start: 65 000 − 63 200 = 1 800 ms.
		assertEquals(1800, cues[1].errorCode);
		// The CRLF between the cue's two text lines comes back as a single newline.
		assertEquals("The pig is jumping\nin the muddy puddle.", cues[1].url);
		// A cue number with no timing line is expected to give null, not an empty array.
		assertNull(new SrtSubtitleSource("1\r\n".getBytes("UTF-8")).getSubtitles());
	}

	@Test
	public void srtFileKeepsItsLastCue() throws Exception {
		File file = File.createTempFile("cues", ".srt");
		file.deleteOnExit();
		// No blank line follows the last cue, so the loader has to end that cue at the end of the
		// input.
		Files.write(file.toPath(), ("1\r\n00:00:01,000 --> 00:00:02,500\r\nHello!\r\n\r\n"
				+ "2\r\n00:00:03,000 --> 00:00:05,000\r\nGoodbye!").getBytes("UTF-8"));
		// setAccessible lets the test call this constructor even though it is not public.
		Constructor<SrtFileLoader> loader = SrtFileLoader.class.getDeclaredConstructor(File.class);
		loader.setAccessible(true);
		DownloadInfo[] cues = loader.newInstance(file).getSubtitles();

		assertEquals(2, cues.length);
		assertEquals("Goodbye!", cues[1].url);
	}
}
