package com.alsadex.modules.map;

import android.app.Activity;
import android.widget.ListView;

import com.alsadex.AppHost;
import com.alsadex.R;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.MapViewActivity;
import com.alsadex.modules.lns.MapViewFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A "mapview" field of an entity's detail opens its coordinates on a map (the play-services maps stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CoordinatesMapTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void mapviewFieldOpensItsCoordinatesOnAMap() throws Exception {
        assertTrue(MapUi.click(host.startServer().home(), "Exhibitors"));
        assertTrue(MapUi.click(host.run(2000), "Acme Robotics Stand A1"));
        ListView fields = host.run(2000).findViewById(R.id.listview_lns_details);
        // The static map image of the field "Where" answers a tap.
        int row = 0;
        while (!(fields.getAdapter().getItem(row) instanceof LnsField)
                || !"where".equals(((LnsField) fields.getAdapter().getItem(row)).getIdFieldDescription())) {
            row++;
        }
        assertTrue(MapUi.clickFirstClickable(fields.getAdapter().getView(row, null, fields)));
        Activity map = host.run(2000);

        assertTrue(map instanceof MapViewActivity);
        MapViewFragment fragment = (MapViewFragment) ((MapViewActivity) map).getSupportFragmentManager().getFragments().get(0);
        List<MarkerOptions> markers = fragment.getMap().getMarkers();
        assertEquals(1, markers.size());
        assertEquals(48.8228, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(2.2916, markers.get(0).getPosition().longitude, 1e-6);
    }
}
