package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.ui.views.interfaces.Readable;

/**
 * Text view whose read flag shows as weight: bold while unread, normal once read.
 */
public class ReadableTextView extends TextView implements Readable {

    private boolean mIsRead = false;

    public ReadableTextView(Context context) {
        super(context);
    }

    public ReadableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isRead() {
        return mIsRead;
    }

    @Override
    public void setRead(boolean isRead) {
        this.mIsRead = isRead;
        // Passing the current typeface keeps the family and only switches the style; the flag
        // itself starts false without restyling, so bold appears only after the first
        // setRead(false).
        setTypeface(getTypeface(), isRead ? Typeface.NORMAL : Typeface.BOLD);
    }

    private static final int[] READ_STATE = { R.attr.state_read };
}
