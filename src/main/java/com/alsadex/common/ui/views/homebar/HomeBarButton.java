/*
 * Image button with foreground touch feedback that runs a plain Action when clicked and measures
 * itself at least as wide as it is tall.
 */
package com.alsadex.common.ui.views.homebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

public class HomeBarButton extends ForegroundFeedbackImageView {

    public HomeBarButton(Context context) {
        super(context);
    }

    public HomeBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adapts an Action into a standard click listener, replacing any listener set earlier.
     */
    public void setOnClickListener(final Action action) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                action.performClick();
            }
        });
    }

    public void setIcon(Drawable d) {
        setImageDrawable(d);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Never narrower than tall
        if (getMeasuredWidth() < getMeasuredHeight()) {
            // For example, a 40 by 56 px measurement becomes 56 by 56, while a wider button keeps
            // its size.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }

    public static abstract class Action {
        public abstract void performClick();
    }
}
