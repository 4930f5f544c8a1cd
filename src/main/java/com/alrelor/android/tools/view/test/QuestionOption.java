package com.alrelor.android.tools.view.test;

/**
 * Data holder for one option of a question. Hotspot and explanation have private getters, so
 * outside this class they are only readable through toString.
 */
public final class QuestionOption {
	private String number;			// 题号
	private String text;  			// 文本内容
	private String image;  			// 图片
	private String hotspot; 		// 热点
	private String explanation; 	// 题目解释
	
	private String getHotspot() {
		return hotspot;
	}
	
	private String getExplanation() {
		return explanation;
	}
	
	public final String getNumber() {
		return number;
	}
	
	public final void setNumber(String number) {
		this.number = number;
	}
	
	public final String getText() {
		return text;
	}
	
	public final void setText(String text) {
		this.text = text;
	}
	
	public final String getImage() {
		return image;
	}
	
	public final void setImage(String image) {
		this.image = image;
	}
	
	public final void setHotspot(String hotspot) {
		this.hotspot = hotspot;
	}

	public final void setExplanation(String explanation) {
		this.explanation = explanation;
	}
	
	@Override
	public final String toString() {
		// Prints all five fields, and unset ones appear as "null".
		StringBuilder sb = new StringBuilder();
		
		sb.append("题号:").append(this.number).append(" ");
		sb.append("文本:").append(this.text).append(" ");
		sb.append("图片:").append(this.image).append(" ");
		sb.append("热点:").append(this.hotspot).append(" ");
		sb.append("解说:").append(this.explanation).append("\n");
		
		return sb.toString();
	}
}
