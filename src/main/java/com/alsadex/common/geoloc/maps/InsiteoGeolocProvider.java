/*
 * Provider whose startLocalizing and stopLocalizing do nothing and whose isFineGPSEnabled always
 * returns false, so it never calls its listener and only keeps what the base constructor stores.
 */
package com.alsadex.common.geoloc.maps;

import android.content.Context;

import com.alsadex.modules.map.viewer.LatLonBox;
import com.alsadex.modules.map.viewer.MapViewerFragment;

public class InsiteoGeolocProvider extends GeolocProvider {

    public InsiteoGeolocProvider(Context context, GeolocListener geolocListener, LatLonBox latLonBox) {
        super(context, geolocListener, latLonBox);
    }

    @Override
    public void startLocalizing() {

    }

    @Override
    public void stopLocalizing() {

    }

    @Override
    public boolean isFineGPSEnabled(MapViewerFragment fragment) {
        return false;
    }
}
