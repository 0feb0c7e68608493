package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A message row; an unread row is activated so that its background can mark it.
 */
public class MessageLinearLayout extends LinearLayout {

    public MessageLinearLayout(Context context) {
        super(context);
    }

    public MessageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRead(boolean read) {
        setActivated(!read);
    }
}
