package com.bribevex.app.video.activity;

import com.alrelor.android.tools.view.textView.TextClickListener;

final class TextWordSelectListener implements TextClickListener {
    final TextActivity activity;

    TextWordSelectListener(TextActivity holder) {
        this.activity = holder;
    }

    @Override
    public final void onTextClick(String text) {
        // Passes the tapped word unchanged to the activity through lookUpWord.
        activity.lookUpWord(text);
    }
}
