package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class LinePageIndicator extends com.viewpagerindicator.LinePageIndicator implements PageIndicator {

    public LinePageIndicator(Context context) {
        super(context);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
