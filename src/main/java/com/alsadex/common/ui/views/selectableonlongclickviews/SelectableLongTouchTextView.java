/*
 * A TextView that detects long presses through a GestureDetector and reports them to an optional
 * OnSelectableLongClickListener. Its structure mirrors the EditText variant: the ACTION_DOWN point
 * is stored, and on a long press selectTextOnLongClick runs before the listener is called. Nothing
 * in this class assigns mDelegate, so in practice a long press only produces the listener
 * callback.
 */
package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SelectableLongTouchTextView extends TextView implements SelectableLongTouchView {

    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    private GestureDetector mGestureDetector;

    private SelectTextDelegate mDelegate;
    private int mFirstPositionX;
    private int mFirstPositionY;

    private OnSelectableLongClickListener mOnSelectableLongClickListener;

    public SelectableLongTouchTextView(Context context) {
        super(context);
        init();
    }

    public SelectableLongTouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectableLongTouchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setOnSelectableLongClickListener(OnSelectableLongClickListener listener) {
        mOnSelectableLongClickListener = listener;
    }

    private void init() {
        // Setting an OnLongClickListener makes the view long-clickable. The actual long-press
        // handling comes from the gesture detector, not from this listener.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consume the long click so the default handling does not run
                return true;
            }
        });

        mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                selectTextOnLongClick();

                // Called even when no selection took place.
                if (mOnSelectableLongClickListener != null) {
                    mOnSelectableLongClickListener.onSelectableLongClick(SelectableLongTouchTextView.this);
                }
            }

        };
        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
    }

    private void selectTextOnLongClick() {
        // No delegate is created for a plain TextView
        if (mDelegate != null) {
            mDelegate.selectText(mFirstPositionX, mFirstPositionY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        // Records the press origin, which the long-press callback later passes to the delegate.
        if (action == MotionEvent.ACTION_DOWN) {
            mFirstPositionX = (int) event.getX();
            mFirstPositionY = (int) event.getY();
        }

        // super.onTouchEvent sees the event only when the detector does not report it handled.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
