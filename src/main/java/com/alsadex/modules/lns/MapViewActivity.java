/*
 * Shows a set of coordinates on a map screen. buildIntent packs them into the launch intent as a
 * parcelable array extra. On creation the activity inflates its layout, installs the toolbar as an
 * action bar with an up arrow, and passes the unpacked coordinates to the map fragment that the
 * layout declares.
 */
package com.alsadex.modules.lns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.alsadex.R;
import com.alsadex.entities.Coordinate;
import com.alsadex.modules.basic.GEBaseActivity;

public class MapViewActivity extends GEBaseActivity {
    private static final String ARGS_COORDS = "args_coords";

    public static Intent buildIntent(Context context, Coordinate[] coordinates) {
        Intent ret = new Intent(context, MapViewActivity.class);
        ret.putExtra(ARGS_COORDS, coordinates);

        return ret;
    }

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);

        setContentView(R.layout.activity_mapview);
        installActionBar();

        // The map fragment comes from the layout rather than newInstance, so the coordinates are
        // pushed in directly; if the layout has no fragment with this id, they are not shown.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map);
        if (fragment != null) {
            Parcelable[] coords = getIntent().getParcelableArrayExtra(ARGS_COORDS);
            Coordinate[] data = Coordinate.from(coords);
            ((MapViewFragment) fragment).putCoordinates(data);
        }
    }

    private void installActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ge_actionbar_background));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {

            // The up arrow closes this screen instead of going to a parent activity.
            case android.R.id.home:
                finish();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;

        }

        return ret;
    }
}
