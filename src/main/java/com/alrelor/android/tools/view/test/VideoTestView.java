/*
 * A full-screen quiz view. loadPaper reads a paper for a media id and shows one question at a
 * time, and prev/next listeners move the shared index. toggleSummary counts answered choice
 * questions; showResult grades them and, on a pass, marks the media's test complete. State shared
 * with the listener classes lives in package-private fields: paper, index, finished, mediaId and
 * the summary widgets. showCurrentQuestion must run again after index changes for the screen to
 * follow.
 */
package com.alrelor.android.tools.view.test;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.util.SoundPlayer;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.File;

public class VideoTestView extends RelativeLayout {
	/**
	 * Stays null until loadPaper runs, and every display method returns early or does nothing
	 * while it is null.
	 */
	ExamPaper paper = null;
	private TextView titleView = null;
	private Button listButton = null;
	private Button prevButton = null;
	private Button nextButton = null;
	private Button finishButton = null;
	private TopicScrollView scrollView = null;
	ListView summaryList = null;
	Button  summaryButton = null;
	TextView summaryText = null;
	RelativeLayout summaryLayout = null;
	private ImageButton playButton = null;
	private ImageButton closeButton = null;
	/**
	 * This is the position in the paper's flattened item map that is being shown.
	 */
	int index = 0;
	/**
	 * showResult sets this to true after grading, and toggleSummary sets it back to false.
	 */
	boolean finished = false;
	/**
	 * Kept so that showResult can mark the right media record complete.
	 */
	long mediaId = 0;
	AnimationDrawable playAnimation = null;
	/**
	 * This starts as null, so the close button does nothing until setOnClickListener is called.
	 */
	View.OnClickListener closeListener = null;
	
	/*
	 * 重新显示当前答题界面
	 */
	final void showCurrentQuestion() {
		// 隐藏摘要
		if (summaryLayout.getVisibility() == View.VISIBLE) {
			// A summary left open from an earlier visit is faded out before the question is shown.
			summaryLayout.setVisibility(View.GONE);
			summaryLayout.setAnimation(AnimationUtils.loadAnimation(
					getContext(), R.anim.anim_alpha_out));
		}
		
		// Group entries are stepped over. The first Question is shown, and null or other types
		// stop the loop. Exact class names are compared, so subclasses do not match.
		while (paper != null && index < paper.getItemCount()) {
			Object obj = paper.getItem(index);
			if (obj == null) {
				String s = "position:" + index + " obj: null";
				break;
			}
			if (ExamPaper.class.getName().equals(obj.getClass().getName())) {
				index++;
				continue;
			} else if (TopicGroup.class.getName().equals(obj.getClass().getName())) {
				index++;
				continue;
			} else if (Question.class.getName().equals(obj.getClass().getName())) {
				Question q = (Question)obj;
				// Type below 0 builds a text view and type above 0 builds a choice view. Type 0
				// matches neither, so the previous question's view stays on screen.
				if (q.getType() < 0) {
					TextQuestionView view = new TextQuestionView(getContext(), paper.getLoader(), q);
					scrollView.removeAllViews();
					scrollView.addItemView(view);
				} else if (q.getType() > 0) { // 选择题
					ChoiceQuestionView view = new ChoiceQuestionView(getContext(), paper.getLoader(), q);
					scrollView.removeAllViews();
					scrollView.addItemView(view);
				}
				
				// Any sound and animation from the previous question is stopped before new ones
				// may start.
				SoundPlayer.getInstance().stop();
				playAnimation.stop();
				// When the question names a sound, the play button is wired up and SoundRunnable
				// is posted after 500 ms. This needs the calling thread to have a Looper, which
				// the UI thread has.
				if (ToolUtils.isNotEmpty(q.getSound())) {
					playButton.setVisibility(VISIBLE);
					final Question question = q;
					View.OnClickListener listener = new SoundClickListener(this, question);
					Handler handler = new Handler();
					Runnable runnable = new SoundRunnable(this, question);
					
					playButton.setOnClickListener(listener);
					handler.postDelayed(runnable, 500);					
				} else {
					playButton.setOnClickListener(null);
					playButton.setVisibility(INVISIBLE);
				}
				
				// Next is hidden on the last index. For example, with 5 items it is hidden at
				// index 4.
				if (index == paper.getItemCount() - 1) {
					nextButton.setVisibility(GONE);
				} else {
					nextButton.setVisibility(VISIBLE);
				}
				// Prev stays hidden while index is 0, 1 or 2.
				if (index < 3) {
					prevButton.setVisibility(GONE);
				} else {
					prevButton.setVisibility(VISIBLE);
				}
				// 向前查找所属大题, 显示其标题
				for (int i = index; i > 0; i--) {
					// Searches back from index to 1 and shows the title of the first TopicGroup
					// entry it finds.
					obj = paper.getItem(i);
					if (obj != null && 
							TopicGroup.class.getName().equals(obj.getClass().getName())) {
						TopicGroup p = (TopicGroup)obj;
						titleView.setText(p.getTitle());
						break;
					}
				}
				
				// Only one question is shown for each call.
				break;
			} else {
				break;
			}
		} // end while
	} // end function
	
	/*
	 * 显示摘要或隐藏
	 */
	void toggleSummary() {
		if (paper != null) {
			// Opening the summary recounts the answers each time, so edits made since the last
			// open are reflected.
			if (summaryLayout.getVisibility() == View.GONE) {
				summaryLayout.setVisibility(View.VISIBLE);
				summaryLayout.setAnimation(AnimationUtils.loadAnimation(
						getContext(), R.anim.anim_alpha_in));
				// Choice questions with a non-empty answer count as answered, the others as
				// unanswered. Text questions are ignored, e.g. 10 choice questions with 7
				// answered show 7 and 3.
				int answered = 0, unanswered = 0;
				for (int i = 0; i < paper.getItemCount(); i++) {
					Object obj = paper.getItem(i);
					if (obj != null && Question.class.getName().equals(obj.getClass().getName())) {
						Question q = (Question)obj;
						if (q.getType() > 0) { // choice question
							if ((q.getAnswer() != null && q.getAnswer().length() > 0)) {
								answered++;	
							} else {
								unanswered++;
							}
						}
					}
				}
				summaryText.setText("您已回答了 " + answered + " 道题,剩余 " + unanswered + " 道.");
				// Clearing finished before the adapter refresh lets the list redraw for the
				// ungraded state.
				finished = false;
				((BaseAdapter)summaryList.getAdapter()).notifyDataSetChanged();
			} else {
				summaryLayout.setVisibility(View.GONE);
				summaryLayout.setAnimation(AnimationUtils.loadAnimation(
						getContext(), R.anim.anim_alpha_out));
			}
			// On both open and close, the button is relabelled and pointed at
			// ShowResultClickListener, so the next press grades the paper.
			this.summaryButton.setText("确定");
			this.summaryButton.setOnClickListener(new ShowResultClickListener(this));
		}
	}
	
	/*
	 * 显示测试结果
	 */
	void showResult() {
		// The summary is forced visible, because grading can also start from the finish button
		// while it is hidden.
		if (paper != null) {
			// 设置摘要是否显示
			if (summaryLayout.getVisibility() == View.GONE) {
				summaryLayout.setVisibility(View.VISIBLE);
				summaryLayout.setAnimation(AnimationUtils.loadAnimation(
						getContext(), R.anim.anim_alpha_in));
			}
			
			// correct counts answers matching the key, ignoring case. A pass needs at least one
			// match, nothing unanswered, and every answer matching.
			int answered = 0, unanswered = 0, correct = 0;
			for (int i = 0; i < paper.getItemCount(); i++) {
				Object obj = paper.getItem(i);
				if (obj != null && Question.class.getName().equals(obj.getClass().getName())) {
					Question q = (Question)obj;
					if (q.getType() > 0) { // choice question
						if ((q.getAnswer() != null && q.getAnswer().length() > 0)) {
							answered++;	
							if (q.getAnswer().equalsIgnoreCase(q.getAnswerKey())) {
								correct++;
							}
						} else {
							unanswered++;
						}
					}
				}
			}
			if (correct > 0 && unanswered == 0 && correct == answered) {
				summaryText.setText("恭喜," + correct + " 道题您都答对了,测试通过.");				
				// Only a pass writes the completion mark through MediaDao, keyed by mediaId.
				MediaDao dao = new MediaDao(getContext());
				dao.markTestComplete(mediaId);
			} else {
				// The wrong count adds the mismatched answers to the unanswered ones. For example,
				// 6 answered with 4 correct plus 4 unanswered gives 2 + 4 = 6.
				summaryText.setText("太可惜了,您回答错误了 " + (answered - correct + unanswered) + " 道题.");
			}
			// Set before the adapter refresh so the list can redraw in its graded state.
			finished = true;
			((BaseAdapter)summaryList.getAdapter()).notifyDataSetChanged();
			
			// After grading, the same button is switched to the close action.
			this.summaryButton.setText("关闭");
			this.summaryButton.setOnClickListener(new TestCloseClickListener(this));
		}
	}
	
	public VideoTestView(Context context) {
		super(context);
		
		// Each constructor inflates the layout and binds its widgets through initViews.
		initViews();
	}
	
	public VideoTestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public VideoTestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews();
	}

	void initViews() {
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout directly, so the findViewById calls
		// below find its widgets.
		inflater.inflate(R.layout.view_video_test, this);
		
		titleView = (TextView)this.findViewById(R.id.textViewTitle);
		scrollView = (TopicScrollView)this.findViewById(R.id.topicScrollView1);
		summaryList = (ListView)this.findViewById(R.id.listViewSummary);
		summaryButton = (Button)this.findViewById(R.id.buttonSummary);
		summaryText = (TextView)this.findViewById(R.id.textViewSummary);
		summaryLayout = (RelativeLayout)this.findViewById(R.id.relativeLayoutSummary);
		listButton = (Button)this.findViewById(R.id.buttonList);
		prevButton = (Button)this.findViewById(R.id.buttonPrev);
		nextButton = (Button)this.findViewById(R.id.buttonNext);
		finishButton = (Button)this.findViewById(R.id.buttonFinish);
		playButton = (ImageButton)this.findViewById(R.id.imageButtonPlay);
		closeButton = (ImageButton)this.findViewById(R.id.imageButtonClose);
		// The play button's drawable must be an AnimationDrawable, or this cast throws.
		playAnimation = (AnimationDrawable)playButton.getDrawable();
		
		// closeListener is still null during construction; setOnClickListener attaches the real
		// one later.
		closeButton.setOnClickListener(closeListener);
		listButton.setOnClickListener(new ResetClickListener(this));
		prevButton.setOnClickListener(new PrevClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		finishButton.setOnClickListener(new ShowAnswerClickListener(this));
		
		// A cache colour hint of 0 makes the list's scrolling cache transparent.
		summaryList.setCacheColorHint(0);
		// Both toggleSummary and showResult cast this adapter to BaseAdapter to refresh it.
		summaryList.setAdapter(new QuestionAdapter(this));
		summaryList.setOnItemClickListener(new ItemClickListener(this));
	}
	
	/*
	 * 根据传进的ResourceID加载试卷
	 */
	public final void loadPaper(long id) {
		// The id is stored before parsing because showResult needs it later.
		mediaId = id;
		MediaDao dao = new MediaDao(this.getContext());
		Resource res = dao.findById(mediaId);
									
		// The paper is parsed from the resource's test file using its password and media number.
		paper = TestParser.loadFromFile(new File(res.getTestPath()), 
				res.getPassword(), res.getMediaNo());
		// Resetting to 0 starts every newly loaded paper at its first question.
		index = 0;
		showCurrentQuestion();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// Always returning true consumes every touch, so none reach the parent.
		return true;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		if (visibility == View.VISIBLE) {
			// Becoming visible redraws the current question, and any other visibility stops the
			// shared SoundPlayer.
			showCurrentQuestion();
		} else {
			SoundPlayer.getInstance().stop();
		}
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// A listener given to this view is stored and attached to the close button, not to the
		// layout itself.
		closeListener = l;
		closeButton.setOnClickListener(closeListener);
	}
}
