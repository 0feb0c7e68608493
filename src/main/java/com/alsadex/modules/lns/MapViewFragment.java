/*
 * Map fragment that puts a marker on each coordinate it is given and then frames the camera around
 * them. putCoordinates stores the array and starts map setup once. The drawing is posted to the
 * fragment's view, so it runs after the current message and reads mCoordinates at that moment.
 */
package com.alsadex.modules.lns;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alsadex.entities.Coordinate;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.MeasuresUtils;

public class MapViewFragment extends SupportMapFragment {
    private static final String ARGS_COORDS = "args_coords";

    /**
     * Stays null until getMap returns a map; setup runs only once, on the first non-null result.
     */
    private GoogleMap mMap;
    private Coordinate[] mCoordinates;

    /**
     * Stores the coordinates in the arguments bundle, but the drawing uses only what
     * putCoordinates sets.
     */
    public static MapViewFragment newInstance(Coordinate[] coords) {
        MapViewFragment ret = new MapViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_COORDS, coords);
        ret.setArguments(args);

        return ret;
    }

    public MapViewFragment() {
    }

    public void putCoordinates(Coordinate[] coordinates) {
        mCoordinates = coordinates;
        initMapIfNeeded();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * If getMap still returns null, nothing is drawn and mMap stays null, so a later
     * putCoordinates call tries again.
     */
    private void initMapIfNeeded() {
        if (mMap == null) {
            mMap = getMap();
            if (mMap != null) {
                initMap();
            }
        }
    }

    private void initMap() {
        // Needs the fragment view to exist; posting defers the camera move until the view has been
        // laid out.
        getView().post(new Runnable() {
            @Override
            public void run() {
                mMap.setMyLocationEnabled(true);

                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                // With no coordinates there are no markers and the camera is left where it is.
                if (!CollectionsUtils.isEmpty(mCoordinates)) {
                    for (Coordinate coordinate : mCoordinates) {
                        LatLng latLng = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
                        boundsBuilder.include(latLng);
                        mMap.addMarker(new MarkerOptions().position(latLng));
                    }

                    // Two or more points fit the bounds with 72dp of padding; a single point has
                    // empty bounds, so it is centred instead at zoom 10.
                    if (mCoordinates.length > 1) {
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), MeasuresUtils.DpToPx(72));   // add padding around edge of map
                        mMap.moveCamera(cu);
                    } else {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCoordinates[0].getLatitude(), mCoordinates[0].getLongitude()), 10));
                    }
                }
            }
        });
    }
}
