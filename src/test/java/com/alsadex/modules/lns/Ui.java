package com.alsadex.modules.lns;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.AppHost;

import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** What a user does: taps the view showing a text, scrolls a list to a row. */
final class Ui {

    static List<String> texts(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /** Taps the view showing the text (its list row or first clickable parent), scrolling its list to it if needed. */
    static void click(View root, String text) {
        View v = AppHost.find(root, text);
        if (v == null && reveal(root, text) instanceof AdapterView) {
            root.getRootView().measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.getRootView().layout(0, 0, root.getWidth(), root.getHeight());
            v = AppHost.find(root, text);
        }
        if (v == null) throw new AssertionError("Nothing to tap shows \"" + text + "\"");
        AppHost.tap(v);
    }

    /** Scrolls the list holding a row that shows the text to that row; returns the list, or null. */
    static View reveal(View v, String text) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (AppHost.find(list.getAdapter().getView(i, null, list), text) != null) {
                    list.setSelection(i);
                    return list;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View list = reveal(((ViewGroup) v).getChildAt(i), text);
            if (list != null) return list;
        }
        return null;
    }

    /** Destroys the finished activities, as the device does (AppHost leaves them running). */
    @SuppressWarnings("unchecked")
    static void destroyFinished(AppHost host) throws Exception {
        Field f = AppHost.class.getDeclaredField("activities");
        f.setAccessible(true);
        for (ActivityController<? extends Activity> c : (List<ActivityController<? extends Activity>>) f.get(host)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }
}
