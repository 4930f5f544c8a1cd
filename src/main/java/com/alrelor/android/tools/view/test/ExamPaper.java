/*
 * Holds an exam paper's header fields and its list of groups. It flattens the children of those
 * groups into one index-to-item map that views can page through. getItemCount builds the map once
 * and caches the count; getItem only reads the map. Questions must therefore be set before the
 * first count, because a later setQuestions does not rebuild the map.
 */
package com.alrelor.android.tools.view.test;

import java.util.HashMap;
import java.util.List;

public class ExamPaper {
	private String title;			// 标题
	private String subject; 		// 科目
	private String extraInfo;		// 扩展信息
	private int duration;			// 考试时间
	private int score;				// 分数
	private List questions;			// 大题集合

	/**
	 * This is handed on to each question view so it can load images and sound.
	 */
	private DataLoader loader = null;
	/**
	 * A value of -1 means the flat map has not been built yet.
	 */
	private int cachedCount = -1;
	private int lastIndex = -1;
	/**
	 * Keys are boxed ints from 0 to count-1, and values are the group children in order.
	 */
	private HashMap flatItems = new HashMap();
	
	private String getSubject() {
		return subject;
	}
	
	private String getExtraInfo() {
		return extraInfo;
	}
	
	private int getDuration() {
		return duration;
	}
	
	private int getScore() {
		return score;
	}
	
	private List getQuestions() {
		return questions;
	}

	/*
	 *  获取对象扁平化后的对象个数<br>
	 *  一般视图类调用此函数
	 */
	public final int getItemCount() {
		// After the first call, the cached value is returned even if questions has changed since.
		if (cachedCount != -1) {
			return cachedCount;
		} else {
			cachedCount = 0;
			for (int i = 0; questions != null && i < questions.size(); i++) {
				// Every entry must be a TopicGroup, and only its children are stored. E.g. groups
				// of 3 and 2 give keys 0 to 4 and a count of 5.
				TopicGroup p = (TopicGroup)questions.get(i);
				for (int j = 0; p.getQuestions() != null && j < p.getQuestions().size(); j++) {
					flatItems.put(cachedCount, p.getQuestions().get(j));
					cachedCount++;
				}

			}
			return cachedCount;
		}
	}
	
	/*
	 * 获取指定索引的对象, object须经过类型判断才可使用
	 */
	public final Object getItem(int index) {
		// This returns null for any index outside the built range, and for every index until
		// getItemCount has run.
		return flatItems.get(index);
	}
	
	public final void setLoader(DataLoader e) {
		loader = e;
	}
	
	public final void setSubject(String subject) {
		this.subject = subject;
	}
	
	public final void setQuestions(List questions) {
		this.questions = questions;
	}

	public final String getTitle() {
		return title;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final DataLoader getLoader() {
		return loader;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		// Appends each header field, then every group's own toString inside brackets.
		sb.append("科目:").append(this.subject).append(" ");
		sb.append("标题:").append(this.title).append(" ");
		sb.append("扩展信息:").append(this.extraInfo).append(" ");
		sb.append("考试时间:").append(this.duration).append(" ");
		sb.append("分数:").append(this.score).append(" ");
		sb.append("大题:[\n");
		for (int i = 0; questions != null && i < questions.size(); i++) {
			sb.append(questions.get(i));
		}
		sb.append("]\n");
		
		return sb.toString();
	}
}
