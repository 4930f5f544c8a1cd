/*
 * Plain holder for a test paper: title, extra info, total score and a raw list of questions, with
 * a toString for debugging.
 */
package com.alrelor.android.tools.view.test;

import java.util.List;

/**
 * 试卷类
 */
public class TopicGroup {

	private String title;
	/**
	 * FIELD:--试卷的扩展信息--
	 */
	private String extInfo;
	/**
	 * FIELD:--该试卷的总分--
	 */
	private int totalScore;
	/**
	 * FIELD:--试题列表--
	 */
	private List questions;

	/**
	 * Private, so outside code can set extInfo and totalScore but not read them back through these
	 * getters.
	 */
	private String getExtInfo() {
		return extInfo;
	}
	private int getTotalScore() {
		return totalScore;
	}
	/**
	 * 方法简介：得到试卷的标题
	 * @return   String    试卷的标题
	 */
	
	public final String getTitle() {
		return title;
	}
	/**
	 * 方法简介：设置总的分数
	 * @param totalScore   试卷的总分
	 */
	
	public final void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
	/* Function:--设置试卷的标题--
	 * @param title
	 */
	
	public final void setTitle(String title) {
		this.title = title;
	}


	/**
	 * 方法简介：设置试卷的所有试题
	 * @param questions  试卷的试题列表
	 */
	
	public final void setQuestions(List questions) {
		this.questions = questions;
	}
	/**
	 * 方法简介：得到试卷的所有题目
	 * @return   List    试卷的题目列表
	 */
	
	public final List getQuestions() {
		return questions;
	}
	/**
	 * 方法简介：设置试卷的扩展信息
	 * @param extInfo  试卷的扩展信息
	 */
	
	public final void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("题目:").append(title).append(" ");
		sb.append("扩展信息:").append(extInfo).append(" ");
		sb.append("该题总分:").append(totalScore).append(" ");
		sb.append("试题:").append("[\n");
		// A null list prints empty brackets; each question is appended through its own toString
		// with no separator between them.
		for (int i = 0; questions!=null&&i<questions.size(); i++) {
			sb.append(questions.get(i));
		}
		sb.append("]\n");
		return sb.toString();
	}
}
