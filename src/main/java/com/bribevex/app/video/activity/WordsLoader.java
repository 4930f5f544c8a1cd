package com.bribevex.app.video.activity;

import com.bribevex.app.video.book2.WordHistoryDao;
import com.bribevex.app.video.model.WordHistory;

final class WordsLoader implements Runnable {

	final WordsActivity activity;
	
	WordsLoader(WordsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(4098);
		if (activity.words != null) {
			activity.words.clear();
		}

		WordHistoryDao wordHistoryDao = new WordHistoryDao(activity);
		activity.words = wordHistoryDao.listRecent();
		for (int i = 0; i < activity.words.size(); i++) {
			String s = "" + ((WordHistory) activity.words.get(i)).getWord();
		}
		activity.handler.sendEmptyMessage(4099);
		activity.handler.sendEmptyMessage(4097);

		if (activity.words != null && activity.words.size() > 0) {
			activity.handler.sendEmptyMessage(4101);
		} else {
			activity.handler.sendEmptyMessage(4100);
		}
	}
	
}
