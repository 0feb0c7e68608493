package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

/**
 * Sticky-header list that draws a "quick return" view over its top edge and routes touches there
 * to that view first. It registers itself as its own scroll listener and forwards events to the
 * one set from outside.
 */
public class QuickReturnStickyListView extends StickyListHeadersListView implements AbsListView.OnScrollListener {
    private enum TouchState {
        NONE, BEING_CLICKED
    }

    private View mViewToDraw = null;
    private boolean mIsClippedTopadding;
    private TouchState mTouchState = TouchState.NONE;
    private AbsListView.OnScrollListener mExternalScrollListener;
    private Drawable mActionsBackgroundDrawable;

    public QuickReturnStickyListView(Context context) {
        super(context);
        init(context);
    }

    public QuickReturnStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickReturnStickyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
    }

    /*
        Sets the View used to quick return (View is used to draw it. We assume that View will handle buttons by itself)
     */
    @SuppressWarnings("NullableProblems")
    public void setViewToDraw(View viewToDraw) {
        if (mViewToDraw != viewToDraw) {
            // Invalidates the taller of the old and new views so the area of a removed, taller
            // view is also redrawn.
            int heightToRedraw = Math.max(viewToDraw == null ? 0 : viewToDraw.getMeasuredHeight(),
                    mViewToDraw == null ? 0 : mViewToDraw.getMeasuredHeight());

            mViewToDraw = viewToDraw;

            invalidate(0, 0, getWidth(), heightToRedraw);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Does not call super, so the list itself remains the registered scroll listener; this
        // only stores the listener events are forwarded to.
        mExternalScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mExternalScrollListener != null) {
            mExternalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mExternalScrollListener != null) {
            mExternalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /*
        Overridden to keep track of whether padding clipping is enabled.
     */
    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        mIsClippedTopadding = clipToPadding;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;

        if (mViewToDraw == null) {
            result = super.dispatchTouchEvent(ev);
        } else {
            // touches over the drawn view go to it first; the list only gets them
            // when that view does not handle them.
            int headerBottomHeight = mViewToDraw.getBottom();

            boolean handledTouch = false;
            // Touches above the drawn view's bottom edge are offered to it first, and that strip
            // is redrawn to show any pressed state.
            if (ev.getY() < headerBottomHeight) {
                handledTouch = mViewToDraw.dispatchTouchEvent(ev);
                invalidate(0, 0, getWidth(), headerBottomHeight);
            }

            // The list still gets the event when the drawn view did not handle it, or when the
            // touch was below that view.
            if (handledTouch || super.dispatchTouchEvent(ev)) {
                result = true;
            }
        }

        return result;
    }

    /*
        Subtracts the top padding from the offset when padding is not clipped, except for the first position
     */

    public void setSelectionFromTopWithHeaderHeight(int position, int y) {
        // Example: with 40 px top padding and no clipping, position 5 at y = 100 is placed at 60;
        // position 0 keeps 100.
        setSelectionFromTop(position, position == 0 || mIsClippedTopadding ? y : y - getPaddingTop());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the overlay above the list content.
        super.dispatchDraw(canvas);

        if (mViewToDraw != null) {
            // Draw button views
            int saveCount = canvas.save();
            canvas.clipRect(0, 0, getWidth(), mViewToDraw.getHeight());

            if (mActionsBackgroundDrawable != null) { // Draw sticky header background to avoid stuff showing behind
                mActionsBackgroundDrawable.setBounds(0, 0, getWidth(), mViewToDraw.getHeight());
                mActionsBackgroundDrawable.draw(canvas);
            }
            mViewToDraw.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /*
        Gets and stores the color to draw action area background
    */
    public void setActionsColor(int actionBarEndColor) {
        // The drawable is created without bounds, so what it covers when drawn depends on bounds
        // set elsewhere.
        mActionsBackgroundDrawable = new ColorDrawable(actionBarEndColor);
    }
}
