package com.bribevex.app.video;

import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;
import com.bribevex.app.video.book.BookInstaller;
import com.bribevex.app.video.book2.StudyDbHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Shared test helpers: fresh singletons per test, and book packages in the RXJ format. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Robolectric keeps static state between tests; drop the caches that hold an old Context or directory. */
	public static void resetStatics() throws Exception {
		setStatic(StudyDbHelper.class, "instance", null);
		setStatic(BookInstaller.class, "instance", null);
		for (String name : new String[] {"cachedBaseDir", "cachedPeppaDir", "cachedTempDir", "cachedErrDir", "cachedCacheDir"}) {
			setStatic(FileUtil.class, name, null);
		}
		setStatic(FileUtil.class, "cachedVersionCode", 0);
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Writes a package: entries as name/bytes pairs, in order. */
	public static File writeRxj(File file, String kjId, String password, Object... entries) throws Exception {
		file.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		for (int i = 0; i < entries.length; i += 2) {
			zip.putNextEntry(new ZipEntry((String) entries[i]));
			zip.write((byte[]) entries[i + 1]);
			zip.closeEntry();
		}
		zip.setComment("RXJ " + kjId + " " + (password == null ? "-" : ToolUtils.md5Hex(password)));
		zip.close();
		return file;
	}

	public static byte[] bytes(String text) throws Exception {
		return text.getBytes("UTF-8");
	}

	public static byte[] gbk(String text) throws Exception {
		return text.getBytes("GBK");
	}

	public static byte[] smallJpeg() throws Exception {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
