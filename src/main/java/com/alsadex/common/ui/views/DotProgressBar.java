package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The horizontal progress bar of an event row: it slides up into view while the event loads,
 * pulses (indeterminate) while the size is unknown, and slides down when done.
 */
public class DotProgressBar extends ProgressBar {

    private static final int ANIMATION_DURATION = 300;

    public DotProgressBar(Context context) {
        this(context, null);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void animateUp(boolean animated) {
        setVisibility(VISIBLE);
        animate().cancel();
        if (animated) {
            animate().alpha(1).translationY(0).setDuration(ANIMATION_DURATION);
        } else {
            setAlpha(1);
            setTranslationY(0);
        }
    }

    public void animateDown(boolean animated) {
        animate().cancel();
        if (animated) {
            animate().alpha(0).translationY(getHeight()).setDuration(ANIMATION_DURATION);
        } else {
            setAlpha(0);
            setTranslationY(getHeight());
        }
    }

    /**
     * An ended bar shows a full progress.
     */
    public void setEnded(boolean ended) {
        if (ended) {
            setIndeterminate(false);
            setProgress(getMax());
        }
    }

    public void stopPulse() {
        setIndeterminate(false);
    }

    public void stopAnimation() {
        animate().cancel();
        clearAnimation();
    }
}
