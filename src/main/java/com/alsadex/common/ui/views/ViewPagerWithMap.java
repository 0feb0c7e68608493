package com.alsadex.common.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off while its page shows a map, so the map gets the
 * drag gestures.
 */
public class ViewPagerWithMap extends ViewPager {

    private boolean mScrollIfMap = true;

    public ViewPagerWithMap(Context context) {
        super(context);
    }

    public ViewPagerWithMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollIfMap(boolean scrollIfMap) {
        mScrollIfMap = scrollIfMap;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollIfMap && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollIfMap && super.onTouchEvent(ev);
    }
}
