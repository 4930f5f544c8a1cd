/*
 * Shows the word list in a ListView backed by a WordsAdapter, with the back, toast and edit
 * buttons wired to listener classes built on this activity. The words load lazily: onResume posts
 * a WordsLoader on the shared WordsHandler while the list is still null.
 */
package com.bribevex.app.video.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bribevex.video.peppa.R;

import java.util.List;

/**
 * Activity to show the word list
 *
 */
public class WordsActivity extends MyActivity {

	private static final int MSG_REFRESH_LIST = 0x1001;
	private static final int MSG_SHOW_PROGRESS = 0x1002;
	private static final int MSG_HIDE_PROGRESS = 0x1003;
	private static final int MSG_SHOW_EMPTY = 0x1004;
	private static final int MSG_HIDE_EMPTY = 0x1005;
	private Button backButton;
	Button editButton = null;
	private Button toastButton = null;
	RelativeLayout toastLayout = null;
	ListView wordListView = null;
	ProgressBar progressBar = null;

	// 主消息处理事件
	WordsHandler handler = new WordsHandler(this);
	/**
	 * Stays null until the words are loaded; while it is null, each onResume schedules another
	 * load.
	 */
	List words = null;
	boolean editing = false;

	
	/**
	 * 界面初始化
	 */
	private void initViews() {
		backButton = (Button)findViewById(R.id.buttonBack);
		editButton = (Button)findViewById(R.id.buttonEdit);
		toastButton = (Button) findViewById(R.id.buttonToast);
		toastLayout = (RelativeLayout) findViewById(R.id.relativeLayoutToast);	
		wordListView = (ListView) findViewById(R.id.listView1);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);

	}

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words);
        backButton = (Button)findViewById(R.id.buttonBack);
		editButton = (Button)findViewById(R.id.buttonEdit);
		toastButton = (Button) findViewById(R.id.buttonToast);
		toastLayout = (RelativeLayout) findViewById(R.id.relativeLayoutToast);	
		wordListView = (ListView) findViewById(R.id.listView1);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		
		backButton.setOnClickListener(new WordsHomeClickListener(this));
		toastButton.setOnClickListener(new WordsExitClickListener(this));
		editButton.setOnClickListener(new EditToggleClickListener(this));
		// A transparent cache color hint stops the list from painting a solid background while it
		// scrolls.
		wordListView.setCacheColorHint(0);
		wordListView.setAdapter(new WordsAdapter(this));
    }
    
    
	/*
	 * 如果单词列表还没有载入，就延迟启动后台载入
	 */
	@Override
	protected void onResume() {
		super.onResume();
        	// The load starts 200 ms after resume and only while words is null, so once the list
        	// is set, later resumes keep it as it is.
        	if (words==null) {
        		handler.postDelayed(new WordsLoader(this), 200); 
        	}
	}


}
