/*
 * Provides view helpers: recursively enabling or disabling every view of a given class in a
 * hierarchy, and attaching a default layout transition when InformationsContent.isICS() returns
 * true.
 */
package com.alsadex.utils;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void setRecursiveEnabledForClass(Class clazz, View v, boolean enabled) {
        // isInstance also matches subclasses. The root is tested too, and non-matching groups are
        // still traversed, children from last to first.
        if (clazz.isInstance(v)) {
            v.setEnabled(enabled);
        }

        if (v instanceof ViewGroup) {
            final ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                setRecursiveEnabledForClass(clazz, g.getChildAt(i), enabled);
            }
        }
    }

    public static void addLayoutTransition(ViewGroup view) {
        if (InformationsContent.isICS()) {
            view.setLayoutTransition(new LayoutTransition());
        }
    }
}
