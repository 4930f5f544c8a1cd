package com.alrelor.android.tools.view.textView;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alrelor.android.tools.util.ToolUtils;

/**
 * TextView that finds the word under a tap, reports it to a TextClickListener and gives it a
 * background highlight. If the finger moves more than 20 pixels from where it went down, the tap
 * is cancelled.
 */
public class ClickTextView extends TextView {

    /**
     * Maximum number of characters scanned to each side of the tapped character when looking for
     * word boundaries.
     */
    private static final int SEARCH_RANGE = 20;
    private int highlightColor = 0xff92b5d0;
    private float downX, downY = 0;
    private boolean isTapping = false;
    private TextClickListener listener = null;
    public ClickTextView(Context context) {
        super(context);
    }
    public ClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ClickTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Highlights the word around the given character offset and reports it to the listener.
     *
     * @param offset character index in the displayed text
     */
    private void highlightWordAt(int offset) {
        // Uses the same word search as the ACTION_UP branch of onTouchEvent, so a change to one
        // should be made to both.
        int word_start_index;
        int word_end_index = -1;
        if (offset >= 0 && offset < getText().length()) {
            CharSequence displayed_text = getText();
            // look back at most one character for a word character
            int word_index = offset;
            // Checks only offset and offset - 1; for offset 5 that is indices 5 and 4. A tap just
            // right of a word can land on the boundary after its last character.
            for (int i = offset; i > Math.max(-1, offset - 2); --i) {
                if (ToolUtils.isWordChar(displayed_text.charAt(i))) {
                    word_index = i;
                    break;
                }
            }
            if (ToolUtils.isWordChar(displayed_text.charAt(word_index))) {
                // A word that starts the text or ends it has no boundary character on that side.
                word_start_index = word_index - SEARCH_RANGE < 0 ? 0 : -1;
                word_end_index = word_index + SEARCH_RANGE >= displayed_text.length() ? displayed_text.length() : -1;
                for (int i = word_index; i > Math.max(-1, word_index - SEARCH_RANGE); i--) {
                    if (!ToolUtils.isWordChar(displayed_text.charAt(i))) {
                        word_start_index = i + 1;
                        break;
                    }
                }
                for (int i = word_index; i < Math.min(displayed_text.length(), word_index + SEARCH_RANGE); i++) {
                    if (!ToolUtils.isWordChar(displayed_text.charAt(i))) {
                        word_end_index = i;
                        break;
                    }
                }
            } else {
                word_start_index = -1;
            }
            // Requiring end > start means the listener never receives an empty word.
            if ((word_start_index >= 0) && (word_end_index > word_start_index) && (listener != null)) {
                listener.onTextClick(displayed_text.subSequence(word_start_index, word_end_index).toString());
            }
        } else {
            word_start_index = -1;
        }
        // Rebuilding from the plain string drops any earlier highlight span, so at most one word
        // is highlighted at a time.
        SpannableString spannableString = new SpannableString(getText().toString());
        if ((word_start_index >= 0) && (word_end_index > word_start_index)) {
            spannableString.setSpan(new BackgroundColorSpan(highlightColor), word_start_index, word_end_index,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
    }

    /**
     * Highlights the given range of the displayed text.
     */
    private void highlightRange(int start, int end) {
        SpannableString spannableString = new SpannableString(getText().toString());
        if (start >= 0 && end > start) {
            spannableString.setSpan(new BackgroundColorSpan(highlightColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
    }

    /**
     * Set the colour to use when showing a clicked-on word.
     *
     * @param color android colour integer e.g. 0xAARRGGBB
     */
    private void setWordHighlightColor(int color){
        this.highlightColor = color;
    }

    /**
     * Sets the listener notified when a word is clicked.
     */
    public final void setOnTextClickListener(TextClickListener listener) {
        this.listener = listener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int word_start_index = -1;
        int word_end_index = -1;
        Layout layout = getLayout();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            isTapping = true;
            downX = event.getX(); downY = event.getY();
            break;
            //取消判定
        case MotionEvent.ACTION_MOVE:
            // Distance from the down point in pixels. Past 20 the gesture counts as a drag, and
            // ACTION_UP then does nothing.
            if(Math.sqrt((event.getX() - downX)*(event.getX() - downX) + (event.getY() - downY)*(event.getY() - downY)) > 20){
                isTapping = false;
            }
            break;
        case MotionEvent.ACTION_UP:
            if(isTapping){
                // Less the padding and plus the scroll, the touch point is in layout coordinates,
                // so the right line and character are found in a padded or scrolled text.
                int x1 = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
                int y1 = (int) event.getY() - getTotalPaddingTop();
                int line =layout.getLineForVertical(this.getScrollY()+y1);      //target line
                int offset = layout.getOffsetForHorizontal(line, x1);           //target character index
                if (offset >= 0 && offset < getText().length()) {
                    CharSequence displayed_text = getText();                    //target displayed text
                    // look back at most one character for a word character
                    int word_index = offset;
                    // Same one-character look-back as in highlightWordAt.
                    for (int i = offset; i > Math.max(-1, offset - 2); --i)
                    { 
                        if (ToolUtils.isWordChar(displayed_text.charAt(i)))
                        {
                            word_index = i;
                            break;
                        }
                    }
                    if (ToolUtils.isWordChar(displayed_text.charAt(word_index))) {
                        // The lower bound of -1 lets the back scan reach index 0, and the upper
                        // bound is exclusive. For word_index 5 the back scan covers 5..0; for 30
                        // it covers 30..11.
                        int start_offset = Math.max(-1, word_index - SEARCH_RANGE);   //range from：-1
                        int end_offset = Math.min(displayed_text.length(), word_index + SEARCH_RANGE); //range to：N-1
                        // A word that starts the text or ends it has no boundary character on that side.
                        word_start_index = start_offset == -1 ? 0 : -1;
                        word_end_index = end_offset == displayed_text.length() ? end_offset : -1;
                        for (int i = word_index; i > start_offset; i--) 
                        {
                            if (!ToolUtils.isWordChar(displayed_text.charAt(i))) {
                                word_start_index = i + 1;
                                break;
                            }
                        }
                        for (int i = word_index; i < end_offset; i++) 
                        {
                            if (!ToolUtils.isWordChar(displayed_text.charAt(i))) {
                                word_end_index = i;
                                break;
                            }
                        }
                    }
                    if ((word_start_index >= 0) && (word_end_index > word_start_index) 
                            && (listener != null)) 
                    {
                        String key_word = displayed_text.subSequence(word_start_index,word_end_index).toString();
                        listener.onTextClick(key_word);
                    }
                }
                // Runs on every tap, even when no word was found, so a tap off any word clears the
                // previous highlight.
                SpannableString spannableString = new SpannableString(getText().toString());
                if ((word_start_index >= 0) && (word_end_index > word_start_index)) {
                    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(highlightColor);
                    spannableString.setSpan(backgroundColorSpan, word_start_index, word_end_index,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setText(spannableString);
            }
            break;
        }
        // Passing the event on keeps TextView's default touch handling, and its result is
        // returned; the down event is always taken, or the up event that finds the word never
        // comes to a text view that is not clickable.
        return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
