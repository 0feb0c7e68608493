/*
 * Builds a pop-in animation that grows a view from 20% to full size while fading it in, with three
 * property animators running together over the platform's short animation duration.
 */
package com.alsadex.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimationsUtils {

    private AnimationsUtils() {
    }

    /**
     * A factor of 1.5 makes the scale ease out more sharply than the default deceleration.
     */
    public static final Interpolator INTERPOLATOR_SCALE = new DecelerateInterpolator(1.5f);
    public static final Interpolator INTERPOLATOR_ALPHA = new LinearInterpolator();

    public static Animator buildImageAppearAnimator(Context context, View targetView) {
        final AnimatorSet set = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(targetView, "scaleX", 0.2f, 1f);
        animator1.setInterpolator(INTERPOLATOR_SCALE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(targetView, "scaleY", 0.2f, 1f);
        animator2.setInterpolator(INTERPOLATOR_SCALE);
        // Four values split the run into three equal thirds: opacity rises linearly to 0.9 in the
        // first, reaches 1 in the second and holds there for the third.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 0.9f, 1f, 1f);
        animator3.setInterpolator(INTERPOLATOR_ALPHA);

        set.playTogether(
                animator1,
                animator2,
                animator3
        );
        set.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return set;
    }
}
