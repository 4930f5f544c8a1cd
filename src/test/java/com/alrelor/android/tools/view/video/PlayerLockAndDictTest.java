/*
 * Tests the player view's lock pattern confirm step, a dictionary miss, and cell reuse in the
 * video select grid. Each test gets a fresh PlayerVideo as an activity's content, after the cached
 * statics are reset.
 */
package com.alrelor.android.tools.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alrelor.android.app.dict.jni.DictJni;
import com.alrelor.android.tools.lock.LockPatternView;
import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.FileUtil;
import com.bribevex.app.video.TestSupport;
import com.bribevex.app.video.book.BookResourceLoader;
import com.bribevex.app.video.book.LockPasswordStore;
import com.bribevex.app.video.book2.WordHistoryDao;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerLockAndDictTest {

	private PlayerVideo video;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		video = new PlayerVideo(activity);
		activity.setContentView(video);
		ShadowLooper.idleMainLooper();
	}

	/** Drags a finger over the given cells (0..8, row by row) of the pattern pad. */
	private static void draw(LockPatternView pad, int... cells) {
		// Every event gets the same down time and event time.
		long now = SystemClock.uptimeMillis();
		// Runs one step past the last cell, so n cells give a DOWN, n-1 MOVEs and a final UP.
		for (int i = 0; i <= cells.length; i++) {
			// Math.min repeats the last cell for that final UP step.
			int cell = cells[Math.min(i, cells.length - 1)];
			// Cell centres fall in thirds: cell 5 is column 2, row 1, so x is 2.5/3 of the width
			// and y is 1.5/3 of the height.
			float x = pad.getWidth() * (cell % 3 + 0.5f) / 3, y = pad.getHeight() * (cell / 3 + 0.5f) / 3;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		}
	}

	@Test
	public void aConfirmingPatternThatDiffersStoresNothingAndStartsOver() {
		video.locked = true;
		// lockStep 1 with locked true is set directly, so the pad opens in the step that confirms
		// a pattern.
		video.lockStep = 1;
		video.showLockView();
		ShadowLooper.idleMainLooper();
		LockPatternView pad = video.lockView.getPatternView();

		draw(pad, 0, 1, 2, 5);
		// The second pattern ends on cell 4 instead of 5, so the two patterns differ.
		draw(pad, 0, 1, 2, 4);
		assertEquals("", LockPasswordStore.getLockPassword());
		assertEquals(1, video.lockStep);
		assertTrue(video.locked);
	}

	@Test
	public void aWordMissingFromTheDictionaryIsShownAsNotFoundAndNotRecorded() {
		// The dictionary file is copied from the raw resource into the base directory, then
		// reloaded, before any lookup.
		DeviceInfo.copyResourceToFile(FileUtil.getBaseDir() + "/yhdict.dic", "/res/raw/yhdict_dic");
		DictJni.getInstance().refreshData();

		video.showDictWord("zzzq");
		assertEquals("zzzq", video.wordText.getText().toString());
		assertEquals("该单词找不到相应的解释!", video.desText.getText().toString());
		assertEquals(0, new WordHistoryDao(video.getContext()).listRecent().size());
	}

	@Test
	public void aCellTheGridReusesForAnotherVideoLeavesTheFirstItsOwn() {
		List videos = new ArrayList();
		for (String title : new String[] {"Muddy Puddles", "The Red Kite"}) {
			Resource media = new Resource();
			media.setTitle(title);
			videos.add(new BookResourceLoader(video.getContext(), media, false));
		}
		// Two loaders in order: position 0 is Muddy Puddles, position 1 is The Red Kite.
		PlayerVideoSelectAdapter cells = new PlayerVideoSelectAdapter(new PlayerVideoSelectView(video.getContext()), videos);
		GridView grid = new GridView(video.getContext());
		View first = cells.getView(0, null, grid);
		cells.getView(1, first, grid); // scrolled away, the first cell is handed back for the second video
		// A fresh cell for position 0 must still read Muddy Puddles after its first cell was
		// rebound to the second video.
		assertEquals("Muddy Puddles", ((TextView) cells.getView(0, null, grid).findViewById(R.id.textView1)).getText().toString());
	}
}
