package com.bribevex.app.video;

import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;
import com.bribevex.app.video.book.BookInstaller;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.book2.StudyDbHelper;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.util.RXJ_FS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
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

	/**
	 * Starts the book server stand-in on the port that the proxy setting names, and connects the
	 * device to a network so that the app's requests go out.
	 */
	public static bookserver.BookServer startServer() throws Exception {
		connectWifi();
		return bookserver.BookServer.start(Integer.getInteger("http.proxyPort", 18184));
	}

	/**
	 * Robolectric's default networks have no type name, which HttpClient.getNetworkType takes for
	 * "no network" (every request then fails at once): a connected Wi-Fi instead.
	 */
	public static void connectWifi() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ShadowConnectivityManager shadow = org.robolectric.Shadows.shadowOf(manager);
		shadow.clearAllNetworks();
		shadow.addNetwork(ShadowNetwork.newInstance(1), wifi);
		shadow.setActiveNetworkInfo(wifi);
	}

	public static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Installs book 12<group> from the server stand-in's packages as BookInstallCallback does; returns its videos. */
	@SuppressWarnings("unchecked")
	public static List<Resource> installBook(Context context, int group) throws Exception {
		String base = "http://books.example:8184/AndroidDL/books/12_" + group;
		File rxj = new File(FileUtil.getPeppaDir(), "12_" + group + ".rxj");
		FileOutputStream out = new FileOutputStream(rxj);
		out.write(fetch(base + ".rxj"));
		out.close();
		byte[] xml = RXJ_FS.openFile(base + ".rx", null, fetch(base + ".rx")).readFileData(0);
		if (BookInstaller.getInstance(context).install(12, "" + group, 1, xml, rxj) != 1) {
			throw new AssertionError("book 12" + group + " not installed");
		}
		return new MediaDao(context).listByBookAndType(Long.parseLong("12" + group), 2);
	}

	/** Starts the activity that the given one asked for, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started by " + from);
		}
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds; background threads of the app get up to 20 s. */
	public static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached");
	}

	/** Draws the activity's window into target/screens/<name>.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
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
