package com.alrelor.android.tools.view.test;

import java.util.List;

/**
 * 题目
 */
public class Question {

	/**
	 * FIELD:--任意类型--
	 */
	public static final int TYPE_NONE = -1;
	/**
	 * FIELD:--标准题--
	 */
	public static final int TYPE_DEFAULT = 1;
	/**
	 * The getters for id, video and score are private, so outside this class these values appear
	 * only through toString.
	 */
	private int id;
	//题目类型
	private int type;
	//题目
	private String title;
	//扩展信息,可能是一段文本
	private String extInfo;
	//图片文件的名字
	private String image;
	//声音文件的名字
	private String sound;
	//视频文件的名字
	private String video;
	//本题的答案
	private String answerKey;
	//答案所指向的选项
	private String answer;
	//本题的分数
	private int score;
	//如果是选择题的选项
	private List options;

	private void setId(int id){
		this.id=id;
	}
	private int getId(){
		return id;
	}
	private String getVideo() {
		return video;
	}
	private int getScore() {
		return score;
	}
	/**
	 * 方法简介：得到题目的类型
	 * @return   int    题目的类型
	 */
	
	public final int getType() {
		return type;
	}
	/**
	 * 方法简介：设置题目的类型
	 * @param type  题目的类型
	 */
	
	public final void setType(int type) {
		this.type = type;
	}
	/**
	 * 方法简介：设置题目标题
	 * @param title  题目标题
	 */
	
	public final void setTitle(String title) {
		this.title = title;
	}
	/**
	 * 方法简介：如果是选择题那么设置选项列表
	 * @param options  如果是选择题那么设置选项列表
	 */
	
	public final void setOptions(List options) {
		this.options = options;
	}
	/**
	 * 方法简介：取得题目标题
	 * @return   String    题目标题
	 */
	
	public final String getTitle() {
		return title;
	}
	/**
	 * 方法简介：设置题目的分数
	 * @param score  设置题目的分数
	 */
	
	public final void setScore(int score) {
		this.score = score;
	}
	/* Function:--设置扩展信息--
	 * @param extInfo the extInfo to set
	 */
	
	public final void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	/**
	 * 方法简介：取得题目的扩展信息
	 * @return   String    题目的扩展信息
	 */
	
	public final String getExtInfo() {
		return extInfo;
	}
	/* Function:--设置图像--
	 * @param image the image to set
	 */
	
	public final void setImage(String image) {
		this.image = image;
	}
	/* Function:--取得图像--
	 * @return the image
	 */
	
	public final String getImage() {
		return image;
	}
	/* Function:--设置声音--
	 * @param sound the sound to set
	 */
	
	public final void setSound(String sound) {
		this.sound = sound;
	}
	/* Function:--取得声音--
	 * @return the sound
	 */
	
	public final String getSound() {
		return sound;
	}
	/* Function:--设置视频--
	 * @param checkVoice the video to set
	 */
	
	public final void setVideo(String checkVoice) {
		// The parameter name differs, but the value is stored as the video file name.
		this.video = checkVoice;
	}
	/**
	 * 方法简介：取得答案(用于存储题目答案)
	 * @return   String    题目的答案
	 */
	
	public final String getAnswerKey() {
		return answerKey;
	}
	/**
	 * 方法简介：设置题目的答案(用于存储题目答案)
	 * @param answerKey  题目的答案
	 */
	
	public final void setAnswerKey(String answerKey) {
		this.answerKey = answerKey;
	}
	/**
	 * 方法简介：取得所选的选项
	 * @return   String    所选的选项
	 */
	
	public final String getAnswer() {
		return answer;
	}
	/**
	 * 方法简介：设置所选的选项
	 * @param answer  所选的选项
	 */
	
	public final void setAnswer(String answer) {
		this.answer = answer;
	}
	/**
	 * 方法简介：得到所有选择项
	 * @return   List	所有选择项
	 */
	
	public final List getOptions() {
		return options;
	}
	/**
	 * Prints answerKey, not the selected answer. Options are appended through their own toString
	 * with no separator.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("类型:").append(type).append(" ");
		sb.append("id:").append(id).append(" ");
		sb.append("题目:").append(title).append(" ");
		sb.append("扩展信息:").append(extInfo).append(" ");
		sb.append("图片:").append(image).append(" ");
		sb.append("声音:").append(sound).append(" ");
		sb.append("影像:").append(video).append(" ");
		sb.append("答案:").append(answerKey).append(" ");
		sb.append("分数:").append(score).append(" ");
		sb.append("选项:").append("[\n");
		// A null options list prints as empty brackets instead of throwing.
		for (int i = 0; options!=null&&i<options.size(); i++) {
			sb.append(options.get(i));
		}
		sb.append("]\n");
		return sb.toString();
	}
}
