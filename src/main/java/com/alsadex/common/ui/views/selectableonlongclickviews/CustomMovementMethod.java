package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;

/**
 * Lets the text be selected (for annotating and highlighting) instead of following links.
 */
public class CustomMovementMethod extends ArrowKeyMovementMethod {

    private static CustomMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomMovementMethod();
        }
        return sInstance;
    }
}
