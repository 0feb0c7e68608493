/*
 * A FrameLayout with no behaviour of its own; its constructors pass their arguments straight to
 * FrameLayout, so it can be built from code or inflated from XML.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LnsDetailsContainer extends FrameLayout {
    public LnsDetailsContainer(Context context) {
        super(context);
    }

    public LnsDetailsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LnsDetailsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
