/*
 * An EditText that detects long presses itself through a GestureDetector and starts text selection
 * at the press point through SelectTextDelegate, then calls an optional listener. onTouchEvent
 * records the ACTION_DOWN coordinates before the detector sees the event, so the long-press
 * callback reads the position where that press began. The view also declines input-connection
 * proxies, suppresses its context menu and tells the input method framework that it is not a text
 * editor.
 */
package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SelectableLongTouchEditText extends EditText implements SelectableLongTouchView {

    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    private GestureDetector mGestureDetector;

    private SelectTextDelegate mDelegate;
    private int mFirstPositionX;
    private int mFirstPositionY;

    private OnSelectableLongClickListener mOnSelectableLongClickListener;

    public SelectableLongTouchEditText(Context context) {
        super(context);
        init();
    }

    public SelectableLongTouchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectableLongTouchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returning false means no other view is accepted as a proxy for this view's input connection.
     */
    @Override
    public boolean checkInputConnectionProxy(View view) {
        return false;
    }

    @Override
    public void setOnSelectableLongClickListener(OnSelectableLongClickListener listener) {
        mOnSelectableLongClickListener = listener;
    }

    /**
     * Returns false without showing any context menu.
     */
    @Override
    public boolean showContextMenu() {
        return false;
    }

    /**
     * With false, the input method framework does not treat this view as a text editor.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return false;
    }

    /**
     * Called from every constructor after super, so the delegate and the detector exist before any
     * touch arrives.
     */
    private void init() {
        mDelegate = new SelectTextDelegate(this);

        mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                selectTextOnLongClick();

                // The listener is optional, and selection has already run whether or not one is
                // set.
                if (mOnSelectableLongClickListener != null) {
                    mOnSelectableLongClickListener.onSelectableLongClick(SelectableLongTouchEditText.this);
                }
            }

        };
        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
    }

    private void selectTextOnLongClick() {
        mDelegate.selectText(mFirstPositionX, mFirstPositionY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        // Only ACTION_DOWN updates the stored point, so later moves during the press do not shift
        // where selection starts.
        if (action == MotionEvent.ACTION_DOWN) {
            mFirstPositionX = (int) event.getX();
            mFirstPositionY = (int) event.getY();
        }

        // The short-circuit means super.onTouchEvent runs only when the detector returns false for
        // this event.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
