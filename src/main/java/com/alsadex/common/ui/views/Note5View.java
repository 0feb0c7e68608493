package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * Shows a rating out of five stars; the whole view is clickable.
 */
public class Note5View extends LinearLayout {

    private final RatingBar mRatingBar;

    public Note5View(Context context) {
        this(context, null);
    }

    public Note5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mRatingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleIndicator);
        mRatingBar.setNumStars(5);
        mRatingBar.setStepSize(1);
        addView(mRatingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A negative note (none given yet) shows no star.
     */
    public void setNote(int note) {
        mRatingBar.setRating(Math.max(note, 0));
    }
}
