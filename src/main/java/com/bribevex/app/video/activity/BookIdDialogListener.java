/*
 * Handles the confirm button of the test book id dialog: the typed text is turned into a long, and
 * a positive value is stored through SystemSettings as the test app id.
 */
package com.bribevex.app.video.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bribevex.app.video.book.SystemSettings;
import com.alrelor.android.tools.util.ToolUtils;

final class BookIdDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    private final EditText input;
    final HelpPageChangeListener pageListener;

    BookIdDialogListener( HelpPageChangeListener helppagechangelistener, EditText edittext)
    {
        pageListener = helppagechangelistener;
        input = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        long bookId = ToolUtils.toLong(input.getText().toString(), 0L);
        // Only a positive id is stored. Zero or a negative value leaves the setting unchanged.
        if(bookId > 0L)
        {
            SystemSettings systemsettings = new SystemSettings(pageListener.activity);
            systemsettings.setTestAppId(bookId);
        }
    }
}
