/*
 * Tests the video quiz view and its question views under Robolectric. setUp installs book 121 with
 * one video whose package carries a two-question quiz, and keeps that video's id. answer() loads
 * the paper, sets one answer per question in order, then finishes and opens the summary. The
 * picture tests build question views directly with a loader lambda that returns fixed bytes.
 */
package com.alrelor.android.tools.view.test;

import static com.bribevex.app.video.TestSupport.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;
import com.bribevex.app.video.TestSupport;
import com.bribevex.app.video.book.BookInstaller;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTestViewTest {

	/**
	 * Two choice questions whose correct answers are A, then B.
	 */
	private static final String QUIZ = "<Test><Head><Title>At the Farm</Title></Head><Body>"
			+ "<TopicGroup title=\"Choose\"><Radio title=\"What does the cow say?\" result=\"A\">"
			+ "<Item no=\"A\" text=\"Moo\"/><Item no=\"B\" text=\"Baa\"/></Radio>"
			+ "<Radio title=\"How many chicks?\" result=\"B\"><Item no=\"A\" text=\"Two\"/><Item no=\"B\" text=\"Three\"/></Radio>"
			+ "</TopicGroup></Body></Test>";

	private Activity activity;
	private long mediaId;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The package for book 12 group 1 holds the quiz at 03/xml/test.xml, beside a readme and a
		// cover.
		File rxj = TestSupport.writeRxj(new File(FileUtil.getPeppaDir(), "12_1.rxj"), "12_1", "pw",
				"readme.txt", bytes("book"), "cover.jpg", TestSupport.smallJpeg(), "03/xml/test.xml", bytes(QUIZ));
		// The crc is computed from the package just written, so it matches the file handed to
		// install.
		String xml = "<book pwd=\"pw\" type=\"2\" title=\"Farm\"><media_group type=\"video\" fileExtName=\".mp4\" test=\"true\">"
				+ "<item no=\"03\" title=\"At the Farm\" file=\"03.mp4\" crc=\"" + ToolUtils.crc32Hex(rxj) + "\" unlock=\"true\" time=\"30\"/>"
				+ "</media_group></book>";
		assertEquals(1, BookInstaller.getInstance(activity).install(12, "1", 1, bytes(xml), rxj));
		// Book 12 group 1 is stored as 121; its single type-2 resource is the item numbered 03.
		mediaId = ((Resource) new MediaDao(activity).listByBookAndType(121, 2).get(0)).getResourceId();
	}

	private VideoTestView answer(String... answers) {
		VideoTestView view = new VideoTestView(activity);
		activity.setContentView(view);
		view.loadPaper(mediaId);
		int answered = 0;
		for (int i = 0; i < view.paper.getItemCount(); i++) {
			// Only Question items take an answer, in paper order.
			if (view.paper.getItem(i) instanceof Question) {
				// as an option's click listener does
				((Question) view.paper.getItem(i)).setAnswer(answers[answered++]);
			}
		}
		// Guards that both questions of QUIZ reached the paper.
		assertEquals(2, answered);
		view.findViewById(com.bribevex.video.peppa.R.id.buttonFinish).performClick();
		view.summaryButton.performClick();
		// Runs the work posted by the two clicks before the summary text is read.
		ShadowLooper.idleMainLooper();
		return view;
	}

	@Test
	public void aWrongAnswerDoesNotMarkTheTestComplete() {
		VideoTestView wrong = answer("a", "A");
		// The second answer is not B and one mistake is expected, so lowercase "a" has to count as
		// A.
		assertEquals("太可惜了,您回答错误了 1 道题.", wrong.summaryText.getText().toString());
		// Reads the stored media row, not the view, for the completion flag.
		assertEquals(0, new MediaDao(activity).findById(mediaId).getTestComplete());
	}

	/** A question with a picture (0x6342 is its view); a choice question gets two text options. */
	private static Question pictureQuestion(int type) {
		Question question = new Question();
		question.setType(type);
		question.setTitle("Look at the farm");
		question.setImage("farm.jpg");
		List options = new ArrayList();
		for (String no : new String[] {"A", "B"}) {
			QuestionOption option = new QuestionOption();
			option.setNumber(no);
			option.setText("Cow " + no);
			options.add(option);
		}
		question.setOptions(options);
		return question;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode and draw for real
	public void aQuestionShownAgainHasItsWidgetsOnceAndDraws() throws Exception {
		byte[] jpeg = TestSupport.smallJpeg();
		// The picture loader is a lambda that returns the JPEG for any name.
		for (BaseQuestionView view : new BaseQuestionView[] {new TextQuestionView(activity, name -> jpeg, pictureQuestion(-1)),
				new ChoiceQuestionView(activity, name -> jpeg, pictureQuestion(1))}) {
			// Counts the widgets the constructor built, before the view is attached.
			int widgets = view.getChildCount();
			activity.setContentView(view);
			view.setVisibility(View.GONE);
			// Hiding and then showing the view again must not add the question's widgets a second
			// time.
			view.setVisibility(View.VISIBLE);
			ShadowLooper.idleMainLooper();
			assertEquals(widgets, view.getChildCount());
			// Drawing into a 480 by 800 bitmap must not throw once the pictures are decoded.
			view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureThatDoesNotDecodeShowsThePlaceholder() throws Exception {
		byte[] text = bytes("not a picture");
		for (BaseQuestionView view : new BaseQuestionView[] {new TextQuestionView(activity, name -> text, pictureQuestion(-1)),
				new ChoiceQuestionView(activity, name -> text, pictureQuestion(1))}) {
			// Even bytes that are text leave a drawable on the picture view.
			assertTrue(((ImageView) view.findViewById(0x6342)).getDrawable() != null);
		}
	}
}
