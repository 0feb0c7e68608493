// Stand-in for SlidingUpPanel's old API (not served in that form): the first child fills the layout, the second
// is a panel showing only its first child (its bar) at the bottom when collapsed and the whole layout when expanded.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private PanelSlideListener mPanelSlideListener;
    private boolean mExpanded;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    public boolean isPanelExpanded() {
        return mExpanded;
    }

    public void expandPanel() {
        setExpanded(true);
    }

    public void collapsePanel() {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        requestLayout();
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        if (mPanelSlideListener != null && panel != null) {
            mPanelSlideListener.onPanelSlide(panel, expanded ? 1f : 0f);
            if (expanded) {
                mPanelSlideListener.onPanelExpanded(panel);
            } else {
                mPanelSlideListener.onPanelCollapsed(panel);
            }
        }
    }

    private int getCollapsedHeight(View panel) {
        View bar = panel instanceof ViewGroup && ((ViewGroup) panel).getChildCount() > 0 ? ((ViewGroup) panel).getChildAt(0) : panel;
        return bar.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentHeight = height;
        if (getChildCount() > 1) {
            measureExactly(getChildAt(1), width, height);
            contentHeight -= getCollapsedHeight(getChildAt(1));
        }
        if (getChildCount() > 0) {
            measureExactly(getChildAt(0), width, contentHeight);
        }
    }

    private static void measureExactly(View child, int width, int height) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, r - l, getChildAt(0).getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            int top = mExpanded ? 0 : height - getCollapsedHeight(panel);
            panel.layout(0, top, r - l, top + height);
        }
    }
}
