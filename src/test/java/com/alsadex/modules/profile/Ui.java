package com.alsadex.modules.profile;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alsadex.AppHost;
import com.alsadex.Application;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the device and the user do that AppHost does not. */
class Ui {
    private static final Map<String, Service> services = new HashMap<>();

    /** Pauses and stops the activities behind the given one, and declares the manifest's account type. */
    @SuppressWarnings("unchecked")
    static Activity front(AppHost host, Activity front) throws Exception {
        Field f = AppHost.class.getDeclaredField("activities");
        f.setAccessible(true);
        services.clear();
        shadowOf(AccountManager.get(Application.getInstance())).addAuthenticator("com.alsadex.assises.auth");
        for (ActivityController<? extends Activity> c : (List<ActivityController<? extends Activity>>) f.get(host)) {
            if (c.get() != front && !c.get().isDestroyed()) c.pause().stop();
        }
        return front;
    }

    /** Pauses the activity, as the system does when an outside activity (a chooser) covers it; the host starts only the app's own. */
    @SuppressWarnings("unchecked")
    static void cover(AppHost host, Activity a) throws Exception {
        Field f = AppHost.class.getDeclaredField("activities");
        f.setAccessible(true);
        for (ActivityController<? extends Activity> c : (List<ActivityController<? extends Activity>>) f.get(host)) {
            if (c.get() == a) c.pause();
        }
    }

    /** AppHost.run, but each started service goes to its one running instance, in order. */
    static Activity run(AppHost host, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent intent;
            while ((intent = shadowOf(Application.getInstance()).getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get());
                }
                services.get(name).onStartCommand(intent, 0, 1);
            }
            host.run(50);
        }
        return host.top();
    }

    /** Clicks the view showing the text: its list row, its clickable parent, or a row not laid out. */
    static void click(Activity a, String text) {
        View v = AppHost.find(a.getWindow().getDecorView(), text);
        if (v == null && clickItem(a.getWindow().getDecorView(), text)) return;
        if (v == null) throw new AssertionError("No \"" + text + "\" on\n" + AppHost.describe(a));
        AppHost.tap(v);
    }

    private static boolean clickItem(View v, String text) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    return list.performItemClick(null, i, list.getItemIdAtPosition(i)) || true;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickItem(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
