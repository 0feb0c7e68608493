package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator implements PageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColors(int fillColor, int strokeColor) {
        setFillColor(fillColor);
        setStrokeColor(strokeColor);
    }
}
