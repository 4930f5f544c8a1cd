/*
 * Stand-in for the outside native dictionary module (com.alrelor.android.app.dict), which is not
 * available to this project. Written from its callers only; DictJni fills the fields.
 */
package com.alrelor.android.app.dict.bean;

/**
 * One dictionary entry.
 */
public class WordBean {

	/** The headword as written in the dictionary. */
	public String word;

	/** Phonetic transcription, without the enclosing brackets; may be empty. */
	public String pho;

	/** Meaning; two spaces in a row mark a line break. */
	public String des;

	@Override
	public String toString() {
		return word + " [" + pho + "] " + des;
	}
}
