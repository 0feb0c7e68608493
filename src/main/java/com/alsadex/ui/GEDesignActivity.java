/*
 * Base activity that puts the event design context under Calligraphy's font wrapper. It loads the
 * event's design before the theme is set and views are created. Subclasses supply a theme id and
 * do their setup in internalOnCreate, because onCreate is final.
 */
package com.alsadex.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Window;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class GEDesignActivity extends ActionBarActivity {

    private GEContextWrapper mContextWrapper;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The design context sits inside the Calligraphy wrapper, so inflation through that
        // wrapper reaches resources routed through the design.
        mContextWrapper = new GEContextWrapper(newBase);
        final Context inflaterContext =
                CalligraphyContextWrapper.wrap(mContextWrapper);
        super.attachBaseContext(inflaterContext);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Loads the design first so the theme, the default font read below and anything inflated
        // later resolve against it. requestWindowFeature has to run before super.onCreate and
        // before content is set.
        mContextWrapper.notifyEventChanged(getEventID());
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setTheme(getReadyThemeId());
        installCalligraphy();
        super.onCreate(savedInstanceState);
        internalOnCreate(savedInstanceState);
    }

    /**
     * The design context registered itself on the bus when built; it leaves it with the activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(mContextWrapper);
        super.onDestroy();
    }

    private void installCalligraphy() {
        final CalligraphyConfig.Builder b = new CalligraphyConfig.Builder().
                setFontAttrId(R.attr.fontPath);
        // Only a non-empty font path becomes Calligraphy's default font; an empty or missing
        // design font leaves the default unset.
        final String defFont = getString(R.string.ge_font_default);
        if (!TextUtils.isEmpty(defFont)) {
            b.setDefaultFontPath(defFont);
        }
        CalligraphyConfig.initDefault(b.build());
    }

    public long getEventID() {
        // Reads the event id from the intent extra key_event_id. It falls back to the
        // application's current event when there is no intent or no such extra.
        return getIntent() == null ? Application.getInstance().getEventId() : getIntent().getLongExtra("key_event_id", Application.getInstance().getEventId());
    }

    protected abstract int getReadyThemeId();

    protected abstract void internalOnCreate(Bundle savedInstanceState);
}
