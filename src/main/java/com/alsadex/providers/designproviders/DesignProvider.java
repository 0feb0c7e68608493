/*
 * Supplies the default look of a screen: its title, background, text color and action bar colors.
 * Subclasses override these values per screen or module. Each class keeps one lazily created,
 * resettable instance: getInstance uses double-checked locking on the class over a volatile field
 * and builds a new object whenever instanceNullOrOld reports the current one. Backgrounds are
 * applied through setDrawableRessource. The action bar drawable is built from the gradient hooks
 * when hasActionBarGradient is true, and from the solid color hook otherwise.
 */
package com.alsadex.providers.designproviders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.providers.BasicProvider;
import com.squareup.picasso.Target;

public class DesignProvider extends BasicProvider {
    /**
     * Volatile so that the unlocked first read in getInstance sees a fully constructed object
     * published by another thread.
     */
    private static volatile DesignProvider instance = null;

    public static DesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (DesignProvider.class) {
                // This second check runs under the lock, so two threads that both passed the first
                // check still create only one instance.
                if (instanceNullOrOld(instance)) {
                    instance = new DesignProvider();
                }
            }
        }
        return instance;
    }
    /**
     * Protected so callers go through getInstance while subclasses can still extend the class.
     */
    protected DesignProvider() {}

    public void reloadData() {

    }

    // Title
    public String getActionBarTitle() {
        return "";
    }

    // Background
    public boolean hasBackgroundImage () {
        return false;
    }

    // Background
    public void setBackgroundDrawable(View v, Context c, Target target) {
        // The Picasso target is not used here; the default background is the holo_light color
        // resource.
        Drawable color = new ColorDrawable(c.getResources().getColor(R.color.holo_light));
        setDrawableRessource(v, color);
    }

    protected void setDrawableRessource(View v ,Drawable drawable) {
        // An ImageView receives the drawable as its image content; any other view receives it as
        // its background.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    public boolean hasBackgroundGradient () {
        return false;
    }

    public int[] getBackgroundGradient () {
        return null;
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    // Action bar

    public boolean hasActionBar () {
        return true;
    }

    protected boolean hasActionBarGradient () {
        return false;
    }

    protected int[] getActionBarGradient () {
        return null;
    }

    protected int[] getInvertActionBarGradient () {
        return null;
    }

    protected int getActionBarBackgroundColor () {
        return Application.getInstance().getResources().getColor(R.color.actionbar_background);
    }

    public Drawable getActionBarBackgroundDrawable () {
        Drawable drawable;
        // With the defaults here the gradient hook is false, so the result is a flat ColorDrawable
        // of the actionbar_background resource. A subclass that enables the gradient gets colors
        // running from top to bottom.
        if (hasActionBarGradient()) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getActionBarGradient());
            ((GradientDrawable) drawable).setDither(true);
        } else {
            drawable = new ColorDrawable(getActionBarBackgroundColor());
        }

        return drawable;
    }

    public int getActionBarTitleColor() {
        return Color.WHITE;
    }

    public String getActionBarTitleColorString() {
        // Same color as getActionBarTitleColor (opaque white), written as an #AARRGGBB string.
        return "#FFFFFFFF";
    }


    public int getPressedActionBarUniColor () {
        return Color.TRANSPARENT;
    }

    /**
     * Clears the field, so the next getInstance call constructs a new instance.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
