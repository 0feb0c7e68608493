/*
 * Builds a GeolocProvider from a type string, using a fixed, read-only table of builders. The
 * context, listener and LatLonBox go unchanged to the chosen provider's constructor. A type with
 * no entry gives null.
 */
package com.alsadex.common.geoloc.maps;

import android.content.Context;

import com.alsadex.modules.map.viewer.LatLonBox;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GeolocProviderFactory {

    /**
     * Keys are matched exactly and case-sensitively. The map is wrapped as unmodifiable, so no
     * entry can be added or removed after the class loads.
     */
    private static final Map<String, internalGeolocFactory> factories = Collections.unmodifiableMap(new HashMap<String, internalGeolocFactory>(){{
        put("GPS", new internalGeolocFactory() {
            @Override
            public GeolocProvider buildGeolocFactory(Context context, GeolocProvider.GeolocListener geolocListener, LatLonBox latLonBox) {
                return new GPSGeolocProvider(context, geolocListener, latLonBox);
            }
        });
        put("INSITEO", new internalGeolocFactory() {
            @Override
            public GeolocProvider buildGeolocFactory(Context context, GeolocProvider.GeolocListener geolocListener, LatLonBox latLonBox) {
                return new InsiteoGeolocProvider(context, geolocListener, latLonBox);
            }
        });
        put("POLESTAR", new internalGeolocFactory() {
            @Override
            public GeolocProvider buildGeolocFactory(Context context, GeolocProvider.GeolocListener geolocListener, LatLonBox latLonBox) {
                return new PolestarGeolocProvider(context, geolocListener, latLonBox);
            }
        });
        // The PLANET_INTUS key builds a RenvoTiaGeolocProvider.
        put("PLANET_INTUS", new internalGeolocFactory() {
            @Override
            public GeolocProvider buildGeolocFactory(Context context, GeolocProvider.GeolocListener geolocListener, LatLonBox latLonBox) {
                return new RenvoTiaGeolocProvider(context, geolocListener, latLonBox);
            }
        });
    }});

    /**
     * Returns null for an unknown or null geolocType, for example "gps" in lower case, so callers
     * must check the result before calling startLocalizing on it.
     */
    public static GeolocProvider createGeolocProvider(Context context, GeolocProvider.GeolocListener geolocListener, String geolocType, LatLonBox latLonBox){
        GeolocProvider returnValue = null;
        internalGeolocFactory factory = factories.get(geolocType);
        if (factory != null){
            returnValue = factory.buildGeolocFactory(context, geolocListener, latLonBox);
        }
        return returnValue;
    }

    /**
     * Each table entry holds one builder, and every call to it creates a new provider instance.
     */
    static interface internalGeolocFactory {
        GeolocProvider buildGeolocFactory(Context context, GeolocProvider.GeolocListener geolocListener, LatLonBox latLonBox);
    }
}
