/*
 * Hosts one PhotoboothFragment in R.id.framelayout, built from the module id that the launching
 * intent passes under KEY_MODULE_ID.
 */
package com.alsadex.modules.photobooth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.alsadex.R;

@SuppressWarnings("deprecation")
public class PhotoboothActivity extends ActionBarActivity {

    public static final String KEY_MODULE_ID = "key_module_id";

    private View mDecorView;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.photobooth_activity);

        mDecorView = getWindow().getDecorView();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("photobooth");
        // A restored fragment is found by its "photobooth" tag after recreation, so a second copy
        // is only added when none exists.
        if (fragment == null) {
            fragment = PhotoboothFragment.newInstance(getIntent().getStringExtra(KEY_MODULE_ID));
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.framelayout, fragment, "photobooth")
                    .commit();
        }
    }
}
