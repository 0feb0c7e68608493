package com.alsadex.modules.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alsadex.AppHost;
import com.alsadex.R;
import com.alsadex.models.HomeButton;
import com.alsadex.modules.basic.GEMainActivity;

import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on screen: taps a home button or what shows a text. */
final class Ui {

    static <T extends View> T find(View root, Class<T> type, String text) {
        if (root.getVisibility() == View.VISIBLE && type.isInstance(root)
                && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands GEMainActivity the intent it started for itself, as its singleTop launch mode has the system do. */
    static void newIntent(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return; // the host handed it on already
        }
        ReflectionHelpers.callInstanceMethod(activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        ReflectionHelpers.callInstanceMethod(activity, "onPostResume");
    }

    /** Goes back to the home screen and taps the button with the title, scrolled into view or not. */
    static void home(Activity activity, String title) {
        ((GEMainActivity) activity).resetFragmentsStack();
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof HomeButton && title.equals(((HomeButton) item).getTitle())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("No home button " + title);
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing the text: its row in a list or its clickable ancestor. */
    static void click(View root, String text) {
        View v = find(root, TextView.class, text);
        if (v == null) {
            throw new AssertionError("No \"" + text + "\" on screen: " + AppHost.texts(root));
        }
        AppHost.tap(v);
    }
}
