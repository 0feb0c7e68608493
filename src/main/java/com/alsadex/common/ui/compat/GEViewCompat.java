package com.alsadex.common.ui.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Class used to match simple methods through each API's version
 */
public class GEViewCompat {

    /**
     * Below API 11 there are no view properties, so a zero-duration animation that keeps its end
     * state imitates them.
     */
    public static void setTranslationY(View view, int translationY) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            oldTranslationY(view, translationY);
        } else {
            newTranslationY(view, translationY);
        }
    }

    /**
     * The animation only moves the drawing, not the layout or touch area, and a later animation on
     * the view replaces it.
     */
    private static void oldTranslationY(View view, float translationY) {
        final android.view.animation.TranslateAnimation anim = new android.view.animation.TranslateAnimation(0, 0, 0, translationY);
        // fillAfter keeps the end state after the zero-length run; without it the view would jump
        // back at once.
        anim.setFillAfter(true);
        anim.setDuration(0);

        view.startAnimation(anim);
    }

    @TargetApi(11)
    private static void newTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    /**
     * Both axes get the same factor.
     */
    public static void setScale(ImageView view, float scale) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            oldScale(view, scale);
        } else {
            newScale(view, scale);
        }
    }

    /**
     * Scaling pivots on the top-left corner (0,0); for example 0.5 halves the view toward that
     * corner.
     */
    private static void oldScale(View view, float scale) {
        final ScaleAnimation anim =
                new ScaleAnimation(1, scale, 1, scale);

        anim.setFillAfter(true);
        anim.setDuration(0);

        view.startAnimation(anim);

    }

    @TargetApi(11)
    private static void newScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);

    }

    /**
     * Returns true if this view has one or more listeners that can cause it
     * to be clicked.
     * This only exists in API15,
     * here the old method is to call a view.isClickable() which is "wrong" for an api15, but works for a <15
     * <b>Warning</b>: this may return false even if the view is technically clickable
     * @return true if there is an OnClickListener attached to this view and/or isClickable = true; false otherwise
     */
    public static boolean hasOnClickListeners(View view) {
        // Below API 15 isClickable stands in, so a clickable view with no listener counts as true
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? oldHasOnClickListeners(view) : newHasOnClickListeners(view);
    }

    private static boolean oldHasOnClickListeners(View view) {
        return view.isClickable();
    }

    @TargetApi(15)
    private static boolean newHasOnClickListeners(View view) {
        return view.hasOnClickListeners();
    }

}
