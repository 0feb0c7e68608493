package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.utils.MeasuresUtils;

/**
 * Tabs with a settable text colour and a footer line under the selected tab.
 */
public class TabPageIndicator extends com.viewpagerindicator.TabPageIndicator implements PageIndicator {

    private static final int FOOTER_HEIGHT = MeasuresUtils.DpToPx(3);

    private final Paint mFooterPaint = new Paint();
    private Integer mTextColor;
    private int mSelected;
    private boolean mBound;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterPaint.setColor(Color.TRANSPARENT);
        setWillNotDraw(false);
    }

    public void setTextColor(int color) {
        mTextColor = color;
        applyTextColor();
    }

    public void setFooterColor(int color) {
        mFooterPaint.setColor(color);
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        applyTextColor();
    }

    @Override
    public void setViewPager(android.support.v4.view.ViewPager view) {
        int selected = mSelected;
        super.setViewPager(view);
        mBound = true;
        setCurrentItem(selected);
    }

    /** A measure before the pager is bound (its days load in the background) only keeps the position. */
    @Override
    public void setCurrentItem(int item) {
        if (mBound) {
            super.setCurrentItem(item);
        }
        mSelected = item;
        invalidate();
    }

    private void applyTextColor() {
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; mTextColor != null && i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(mTextColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = ((ViewGroup) getChildAt(0)).getChildAt(mSelected);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - FOOTER_HEIGHT, tab.getRight(), getHeight(), mFooterPaint);
        }
    }
}
