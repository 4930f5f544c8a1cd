/*
 * Displays an English text lesson read from a file and lets the user tap words to look them up in
 * a native dictionary. The file path and media ID arrive as intent extras. loadFromIntent fetches
 * the matching Resource record, reads the text using the record's password and file name, and
 * shows it, or shows an exit dialog. Tapped words go through lookUpWord, which fills the
 * dictionary bar, records the word in the history and schedules the bar's auto-hide on the shared
 * handler. onResume stamps startTime, and onPause turns the elapsed span into a StudyLog row
 * before resetting startTime.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.book2.StudyLogDao;
import com.bribevex.app.video.book2.WordHistoryDao;
import com.bribevex.app.video.model.StudyLog;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;
import com.alrelor.android.app.dict.bean.WordBean;
import com.alrelor.android.app.dict.jni.DictJni;
import com.alrelor.android.tools.util.DialogUtils;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;
import com.alrelor.android.tools.view.textView.ClickTextView;

import java.io.File;

public class TextActivity extends MyActivity {

	/**
	 * 打开英语课文的文件路径的 extra 标记
	 */
	public static final String EXTRA_FILE_PATH = "OpenFilePath";

	/**
	 * 课文的ID的 extra 标记
	 */
	public static final String EXTRA_MEDIA_ID = "OpenMediaId";
	
	private final static int MSG_HIDE_DICT = 0x1004;
	
	/**
	 * Character set passed to readTextFromRxj when the lesson file is turned into text.
	 */
	private final static String ENCODING = "GBK";
	// 显示的文本组件
	private Button backButton = null;
	private TextView titleView = null;
	RelativeLayout dictBarView = null;
	TextView wordView = null;
	TextView phoneticView = null;
	TextView desView = null;
	private ImageButton closeButton;
	ImageButton fixButton = null;
	private ClickTextView contentView = null;

	/**
	 * When true, the dictionary bar stays open: lookUpWord cancels the pending hide instead of
	 * rescheduling it.
	 */
	boolean dictFixed = false;

	// 打开的课文的ID
	private long mediaId = 0;
	private File mediaFile = null;
	/**
	 * Set only from MediaDao.findById in loadFromIntent; while it is null, reading time is not
	 * logged.
	 */
	private Resource mediaRecord = null;

	// 开始阅读的时间，用来记录学习记录
	private long startTime = 0;

	// 单词查询组件
	DictJni dictJni = DictJni.getInstance();
	// 主消息处理事件
	TextHandler handler = new TextHandler(this);
	// 隐藏字典的Task
	TextDelayedHideTask hideRunnable = new TextDelayedHideTask(this);

	/**
	 * 界面初始化
	 */
	private void initViews() {
		backButton = (Button) this.findViewById(R.id.buttonBack);
		titleView = (TextView) this.findViewById(R.id.textViewTitle);
		dictBarView = (RelativeLayout) this.findViewById(R.id.dictBarView);
		wordView = (TextView) this.findViewById(R.id.textViewWord);
		phoneticView = (TextView) this.findViewById(R.id.textViewPho);
		desView = (TextView) this.findViewById(R.id.textViewDes);
		contentView = (ClickTextView) this.findViewById(R.id.clickTextView1);
		closeButton = (ImageButton) this.findViewById(R.id.imageButtonDictClose);
		fixButton = (ImageButton) this.findViewById(R.id.imageButtonDictFixed);
	}

	/**
	 * 从Intent中载入新的课文的相关参数，并打开对应的课文进行显示
	 * 
	 * @param intent
	 *            课文相关的载入参数
	 */
	private void loadFromIntent(Intent intent) {
		// Without a file path nothing is loaded and only a short message is shown; the media ID
		// defaults to 0 when it is absent.
		if (intent != null && intent.getStringExtra(EXTRA_FILE_PATH) != null) {
			String fileName = intent.getStringExtra(EXTRA_FILE_PATH);
			mediaId = intent.getLongExtra(EXTRA_MEDIA_ID, 0);
			
			// 先查找课文的信息
			MediaDao myDao = new MediaDao(this);
			
			File file = new File(fileName);
			// Each failure below shows a dialog whose button handler is built on this activity; a
			// missing file, a missing record and unreadable content each use their own callback
			// class.
			if (file.exists() && file.isFile()) {

				// 如果文件已经存在
				mediaFile = file;
					
				// 然后查找原始数据记录
				mediaRecord = myDao.findById(mediaId);
				// A null record leaves mediaRecord null even though mediaFile is already set, and
				// this also turns off study logging in onPause.
				if (mediaRecord != null) {
					titleView.setText(mediaRecord.getTitle());
					// 提取内容
					String content = FileUtil.readTextFromRxj(mediaFile, mediaRecord.getPassword(),mediaRecord.getFileName(),ENCODING);
					// The open is recorded only after the content has been read successfully.
					if (content != null) {
						// 记录打开信息
						myDao.recordOpen(mediaId);
						// 显示课文内容
						contentView.setText(content);
					} else {
						DialogUtils
								.showAlertDialog(
										TextActivity.this,
										"提示",
										"文件打开失败!\n\n请在首页点击该教材尝试重新安装。",
										"确定",
										new TextExitListener(TextActivity.this));
					}
					
				} else {
					DialogUtils
							.showAlertDialog(
									TextActivity.this,
									"提示",
									"读取数据失败！\n\n请在首页点击该教材尝试重新安装。",
									"确定",
									new TextExitCallback(TextActivity.this));
				}
			} else {
				DialogUtils.showAlertDialog(TextActivity.this, 
						"提示", "文件已被删除？\n\n请在首页点击该教材尝试重新安装。", 
						"确定", new TextCloseCallback(TextActivity.this));
			}
		} else {
			showText("缺少参数!");
		}
	}

	/**
	 * 查询单词或者短语，如果找得到就显示相关的解释和发音，否则就显示查询失败信息
	 * 
	 * @param word
	 *            待查询的单词或者词组
	 */
	void lookUpWord(String word) {
		// Null or blank input is ignored entirely, so the dictionary bar is neither shown nor
		// changed.
		if (word != null && word.trim().length() > 0) {
			if (dictBarView.getVisibility() == View.GONE)
				dictBarView.setVisibility(View.VISIBLE);
			if (dictFixed) {
				handler.removeCallbacks(hideRunnable);
			} else {

				// Removing the pending task first restarts the six-second timer on each lookup, so
				// tapping a new word 5 s after the last keeps the bar open for another 6 s rather
				// than hiding it 1 s later.
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, 6000);
			}
			String tip = "取词翻译:" + word;

			// Without the dictionary file, the tapped word is echoed with an error text and a
			// toast.
			if (dictJni.existYYDict()) {
				long itemNo = dictJni.FindWord(word);

				// 有找到对应的解释
				tip = "itemNo:" + itemNo;
				// FindWord's result counts as a hit only when it lies strictly between -1 and
				// 4294967295; any other value shows the not-found text.
				if (itemNo > -1 && itemNo < 4294967295L) {
					WordBean wordBean = dictJni.GetWordByItemNo(itemNo);
					if (wordBean != null) {
						tip = "wordBean:" + wordBean;

						// 显示对应的内容
						tip = "单词:" + wordBean.word;
						wordView.setText(wordBean.word);

						if (wordBean.des != null) {
							// Each pair of spaces in the definition becomes a line break, e.g. "n.
							// book" shows as "n." and "book" on two lines; four spaces give two
							// breaks.
							tip = "解释:" + wordBean.des.replaceAll("[ ]{2}", "\n");
							desView.setText(wordBean.des.replaceAll("[ ]{2}", "\n"));
						}
						// An empty or missing phonetic clears the field, so the previous word's
						// phonetic is not left behind.
						if (wordBean.pho != null && wordBean.pho.length() > 0) {
							tip = "音标:" + wordBean.pho;
							phoneticView.setText("[" + wordBean.pho + "]");
						} else
							phoneticView.setText("");

						// 加载单词发音
						dictJni.GetSoundByWord(wordBean.word);
						// Every successful lookup is written to the word history with its phonetic
						// and definition; the returned value only goes into the tip string.
						WordHistoryDao myDao = new WordHistoryDao(TextActivity.this);
						long isNew = myDao.recordWord(wordBean.word,
								wordBean.pho, wordBean.des);
						
						tip = "单词添加:" + isNew;
					}
				} else {
					wordView.setText(word);
					desView.setText("该单词找不到相应的解释!");
					phoneticView.setText("");
				}
			} else {
				wordView.setText(word);
				desView.setText("缺少字典文件!查词失败!");
				phoneticView.setText("");
				showText("缺少字典文件!");

			}
		}
	}

	/**
	 * 保存本次阅读的学习记录
	 */
	private void savePlayRecord() {
		// Elapsed reading time in milliseconds since onResume. Only spans strictly between 10,000
		// ms and 10,800,000 ms are logged, so 95,400 ms is stored as 95 seconds, with start and
		// end times in epoch seconds.
		long playTime = System.currentTimeMillis() - startTime;
		// 如果阅读时间在10秒到3小时之间
		if (mediaRecord != null && playTime > 10 * 1000
				&& playTime < 3 * 3600 * 1000) {
			StudyLog player = new StudyLog();
			player.setBookId(mediaRecord.getBookId()); // 教材ID
			player.setMediaId(mediaRecord.getResourceId()); // 素材ID
			player.setMediaNo(mediaRecord.getMediaNo());
			player.setTitle(mediaRecord.getTitle());
			player.setStartTime((startTime) / 1000);
			player.setEndTime(System.currentTimeMillis() / 1000);
			// 播放时间
			player.setStudyTimes((int) (playTime / 1000));
			player.setCreateTime(startTime);
			player.setCreateDate(ToolUtils.dateToInt(startTime));

			player.setStudyType(3); // 素材类型

			// 添加播放记录
			StudyLogDao myDao = new StudyLogDao(this);
			myDao.insertRecord(player);
		}
		// Resetting to -1 makes the next elapsed time huge, so a second save without a new
		// onResume fails the three-hour bound and logs nothing.
		startTime = -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		// Views are looked up before loadFromIntent runs, since it writes the title and content
		// into them.
		backButton = (Button) this.findViewById(R.id.buttonBack);
		titleView = (TextView) this.findViewById(R.id.textViewTitle);
		dictBarView = (RelativeLayout) this.findViewById(R.id.dictBarView);
		wordView = (TextView) this.findViewById(R.id.textViewWord);
		phoneticView = (TextView) this.findViewById(R.id.textViewPho);
		desView = (TextView) this.findViewById(R.id.textViewDes);
		contentView = (ClickTextView) this.findViewById(R.id.clickTextView1);
		closeButton = (ImageButton) this.findViewById(R.id.imageButtonDictClose);
		fixButton = (ImageButton) this.findViewById(R.id.imageButtonDictFixed);
		
		backButton.setOnClickListener(new TextReadClickListener(this));
		contentView.setOnTextClickListener(new TextWordSelectListener(this));
		fixButton.setOnClickListener(new TextDictToggleClickListener(this));
		closeButton.setOnClickListener(new TextHideClickListener(this));
		
	
		// 载入课文内容
		loadFromIntent(getIntent());
	
	}

	/**
	 * 从Intent中载入新的课文的相关参数
	 * 
	 * @param intent
	 *            课文相关的载入参数
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent replaces the shown lesson; startTime is not reset here, so the logged span
		// still counts from the last onResume.
		super.onNewIntent(intent);
		// 载入课文内容
		loadFromIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Same logging rules as savePlayRecord, including the -1 reset that keeps a repeated pause
		// from logging twice.
		long playTime = System.currentTimeMillis() - startTime;
		// 如果阅读时间在10秒到3小时之间
		if (mediaRecord != null && playTime > 10 * 1000
				&& playTime < 3 * 3600 * 1000) {
			StudyLog player = new StudyLog();
			player.setBookId(mediaRecord.getBookId()); // 教材ID
			player.setMediaId(mediaRecord.getResourceId()); // 素材ID
			player.setMediaNo(mediaRecord.getMediaNo());
			player.setTitle(mediaRecord.getTitle());
			player.setStartTime((startTime) / 1000);
			player.setEndTime(System.currentTimeMillis() / 1000);
			// 播放时间
			player.setStudyTimes((int) (playTime / 1000));
			player.setCreateTime(startTime);
			player.setCreateDate(ToolUtils.dateToInt(startTime));

			player.setStudyType(3); // 素材类型

			// 添加播放记录
			StudyLogDao myDao = new StudyLogDao(this);
			myDao.insertRecord(player);
		}
		startTime = -1;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the reading span that onPause measures and then resets.
		startTime = System.currentTimeMillis();
	}

}
