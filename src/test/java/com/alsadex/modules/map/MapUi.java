package com.alsadex.modules.map;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alsadex.AppHost;

/** Finds a view by the text it shows and clicks it the way a finger does (itself or its clickable parent / list row). */
final class MapUi {
    private MapUi() {
    }

    static boolean click(Activity activity, String text) {
        return click(activity.getWindow().getDecorView(), text);
    }

    static boolean click(View root, String text) {
        View v = AppHost.find(root, text);
        if (v == null) {
            return clickRow(root, text);
        }
        return AppHost.tap(v);
    }

    /** A list row not laid out on screen: the row the adapter builds for it. */
    static boolean clickRow(View view, String text) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, (ViewGroup) list);
                if (AppHost.find(row, text) != null) {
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
}
