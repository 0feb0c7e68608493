package com.alsadex.modules.map;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/** Finds a view by the text it shows and clicks it the way a finger does (itself or its clickable parent / list row). */
final class MapUi {
    private MapUi() {
    }

    static boolean click(Activity activity, String text) {
        return click(activity.getWindow().getDecorView(), text);
    }

    static boolean click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            return clickRow(root, text);
        }
        while (v != null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                return list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            }
            if (v.isClickable()) {
                return v.performClick();
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return false;
    }

    /** A list row not laid out on screen: the row the adapter builds for it. */
    static boolean clickRow(View view, String text) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, (ViewGroup) list);
                if (find(row, text) != null) {
                    return list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view under the given one that answers a tap. */
    static boolean clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickable(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
