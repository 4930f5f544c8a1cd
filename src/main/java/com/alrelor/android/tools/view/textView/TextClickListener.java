package com.alrelor.android.tools.view.textView;

/**
 * ClickTextView calls this only with a non-empty word.
 */
public interface TextClickListener {
    /**
     * Called with the word that was clicked.
     * @param textString the clicked word
     */
    void onTextClick(String textString);
}
