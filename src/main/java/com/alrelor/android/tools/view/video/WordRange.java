/*
 * One subtitle word, held as the half-open character span [start, end) together with the word's
 * index among the words.
 */
package com.alrelor.android.tools.view.video;

//字幕中一个单词的位置
final class WordRange
{
	final ZmTextView view;
	// 单词序号
	final int index;
	// 起始位置(含)
	final int start;
	// 结束位置(不含)
	final int end;

	WordRange(ZmTextView view, int index, int start, int end)
	{
		this.view = view;
		this.index = index;
		this.start = start;
		this.end = end;
	}
}
