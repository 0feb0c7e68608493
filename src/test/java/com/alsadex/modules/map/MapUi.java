package com.alsadex.modules.map;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.AppHost;

/** Finds a view by the text it shows and clicks it the way a finger does (itself or its clickable parent / list row). */
final class MapUi {
    private MapUi() {
    }

    /** The window of the dialog fragment shown under the tag. */
    static View dialog(Activity activity, String tag) {
        return ((DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag))
                .getDialog().getWindow().getDecorView();
    }

    static boolean click(Activity activity, String text) {
        return click(activity.getWindow().getDecorView(), text);
    }

    static boolean click(View root, String text) {
        View v = AppHost.find(root, text);
        if (v == null) {
            return AppHost.tapRow(root, text);
        }
        return AppHost.tap(v);
    }

    /** Clicks the first view under the given one that answers a tap; tells whether a listener took it. */
    static boolean clickFirstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickFirstClickable(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
