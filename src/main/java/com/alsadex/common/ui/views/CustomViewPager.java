package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class CustomViewPager extends JazzyViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
