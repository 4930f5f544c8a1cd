/*
 * Carries one word-history entry between its callers: every accessor reads or writes a single
 * field as given, with no checks.
 */
package com.bribevex.app.video.model;

/**
 * One looked-up word of the word history. It has no logic; status and createTime stay 0 until set.
 */
public final class WordHistory {
	/**
	 * Unset fields keep Java defaults: 0 for id, and null for word, phonetic and meaning.
	 */
	private long id;
	private String phonetic;
	private String word;
	private String meaning;
	private long createTime;
	private int status;
	
	public long getId() {
		return id;
	}
	
	/**
	 * Any int is stored; no range is enforced here.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public void setWord(String word) {
		this.word = word;
	}
	
	public String getWord() {
		return word;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}
	
	public String getPhonetic() {
		return phonetic;
	}
	
	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}
	
	public String getMeaning() {
		return meaning;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public int getStatus() {
		return status;
	}
}
