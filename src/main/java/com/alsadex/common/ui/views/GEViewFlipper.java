package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Flips between its first child (hidden state) and its second (revealed state).
 */
public class GEViewFlipper extends ViewFlipper {

    public GEViewFlipper(Context context) {
        super(context);
    }

    public GEViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reveal() {
        setDisplayedChild(1);
    }

    public void hide() {
        setDisplayedChild(0);
    }
}
