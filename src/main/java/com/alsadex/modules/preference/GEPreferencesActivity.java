/*
 * Hosts the preferences screen for the current event. It inflates the layout and installs the
 * layout's toolbar as the action bar with elevation, an up button and a custom background. It
 * gives the base activity preference-specific light and dark themes, and reapplies the event's
 * language before saving instance state.
 */
package com.alsadex.modules.preference;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;

public class GEPreferencesActivity extends GEBaseActivity {

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);
        setContentView(R.layout.preferences_activity);

        // Must run after setContentView, because the toolbar is looked up in the inflated layout.
        installActionBar();
    }

    @Override
    protected int getReadyThemeLightActionBarId() {
        return R.style.GoomeoThemeLight_Preferences;
    }

    @Override
    protected int getReadyThemeDarkActionBarId() {
        return R.style.GoomeoTheme_Preferences;
    }

    private void installActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setElevation(
            getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
            ContextCompat.getDrawable(this, R.drawable.ge_actionbar_background));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reapply the event's language as the app locale
        if (Application.mAppLangSet) {
            // The language map is keyed by the event id as a string, so the numeric id is
            // converted before lookup.
            String lang = Application.mLangsMap.get(String.valueOf(getEventID()));
            GEMainActivity.setLocaleLang(lang);
        }

        super.onSaveInstanceState(outState);
    }
}
