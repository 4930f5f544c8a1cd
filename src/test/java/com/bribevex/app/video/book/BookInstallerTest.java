/*
 * Tests that BookInstaller turns a package and its XML description into book and media rows, and
 * that LessonInstaller calls its listener. writePackage builds a package under
 * FileUtil.getPeppaDir with a kjId, the password "secret" and three entries. installXml fills the
 * same crc into both items of the description. The tests check the install result codes 1, -4 and
 * -3, then read back what BookDao and MediaDao hold.
 */
package com.bribevex.app.video.book;

import static com.bribevex.app.video.TestSupport.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;
import com.bribevex.app.video.TestSupport;
import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Book;
import com.bribevex.app.video.model.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookInstallerTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		context = RuntimeEnvironment.getApplication();
	}

	private File writePackage(String kjId) throws Exception {
		// Always writes book121.rxj, so a second call replaces the first package.
		return TestSupport.writeRxj(new File(FileUtil.getPeppaDir(), "book121.rxj"), kjId, "secret",
				"readme.txt", bytes("book"), "cover.jpg", TestSupport.smallJpeg(), "01.mp4", bytes("video bytes"));
	}

	private static byte[] installXml(String crc) throws Exception {
		// Item 01 is unlocked and item 02 is not; time is in seconds, and install stores it as
		// milliseconds, so time="90" becomes 90000.
		return bytes("<book pwd=\"secret\" subject=\"1\" type=\"2\" title=\"Farm Animals\" comment=\"Level 1\" appName=\"app\""
				+ " grade=\"1\" checkUpdate=\"1\" count=\"2\" cost=\"0\"><book_info>Animals on the farm</book_info>"
				+ "<media_group type=\"video\" fileExtName=\".mp4\" test=\"true\">"
				+ "<item no=\"01\" title=\"The Pig\" file=\"01.mp4\" size=\"11\" crc=\"" + crc + "\" unlock=\"true\" time=\"60\"/>"
				+ "<item no=\"02\" title=\"The Duck\" file=\"02.mp4\" size=\"11\" crc=\"" + crc + "\" unlock=\"false\" time=\"90\"/>"
				+ "</media_group></book>");
	}

	@Test
	public void installGivesBookMediaRowsAndCover() throws Exception {
		File rxj = writePackage("12_1");
		int result = BookInstaller.getInstance(context).install(12, "1", 1, installXml(ToolUtils.crc32Hex(rxj)), rxj);

		// The book is then found as id 121, the number in the package name.
		assertEquals(1, result);
		Book book = new BookDao(context).queryBookById(121);
		assertEquals("Farm Animals", book.getTitle());
		assertEquals(1, book.getStatus());
		assertTrue(new File(book.getIcon()).length() > 0);
		List media = new MediaDao(context).listByBookAndType(121, 2);
		assertEquals(2, media.size());
		Resource first = (Resource) media.get(0);
		Resource second = (Resource) media.get(1);
		assertEquals("01", first.getMediaNo());
		assertEquals("secret", first.getPassword());
		assertEquals(rxj.getPath(), first.getMediaPath());
		// The locked item gets an empty path and state 0, while the unlocked one gets the package
		// path and state 1.
		assertEquals("", second.getMediaPath());
		assertEquals(1, first.getState());
		assertEquals(0, second.getState());
		assertEquals(90000, second.getDuration());
		assertEquals(rxj.getPath(), first.getTestPath());
	}

	@Test
	public void packageWithWrongCrcOrKjIdIsRefused() throws Exception {
		File rxj = writePackage("12_1");
		// A wrong crc with the right kjId gives -4.
		assertEquals(-4, BookInstaller.getInstance(context).install(12, "1", 1, installXml("BAD"), rxj));

		File other = writePackage("12_2");
		// A right crc with the kjId 12_2 gives -3, and the book row stays at status 0.
		assertEquals(-3, BookInstaller.getInstance(context).install(12, "1", 1, installXml(ToolUtils.crc32Hex(other)), other));
		assertEquals(0, new BookDao(context).queryBookById(121).getStatus());
	}

	@Test
	public void installWithoutDataFileStillAddsTheMedia() throws Exception {
		// An empty crc with no data file still installs, and the media get empty paths.
		assertEquals(1, BookInstaller.getInstance(context).install(12, "1", 1, installXml(""), null));
		List media = new MediaDao(context).listByBookAndType(121, 2);
		assertEquals(2, media.size());
		assertEquals("", ((Resource) media.get(0)).getMediaPath());
	}

	@Test
	public void lessonInstallerTellsItsListener() {
		final StringBuilder calls = new StringBuilder();
		new LessonInstaller(context, new LessonInstallListener() {
			public void onStart() { calls.append("start "); }
			public void onFinish() { calls.append("finish"); }
			public void onError() { calls.append("error "); }
		}).run();
		assertEquals("start finish", calls.toString());
	}
}
