/*
 * Base type for sources that turn a device fix into a point on a map image. It stores the context,
 * listener and LatLonBox given to its constructor. Each subclass implements start, stop and the
 * fine-location check, and reports positions through GeolocListener.onLocationChanged.
 */
package com.alsadex.common.geoloc.maps;

import android.content.Context;

import com.alsadex.modules.map.viewer.LatLonBox;
import com.alsadex.modules.map.viewer.MapViewerFragment;

public abstract class GeolocProvider {

    /**
     * These are update intervals in milliseconds. GPSGeolocProvider passes them to LocationRequest
     * as the fastest and the normal interval.
     */
    public static final int fFASTEST_INTERVAL = 500;
    public static final int fINTERVAL = 1000;

    private Context mContext;
    private GeolocListener mGeolocListener;
    private LatLonBox mLatLonBox;

    protected GeolocProvider(Context context, GeolocListener geolocListener, LatLonBox latLonBox) {
        mContext = context;
        mGeolocListener = geolocListener;
        mLatLonBox = latLonBox;
    }

    public LatLonBox getLatLonBox() {
        return mLatLonBox;
    }

    public Context getContext() {
        return mContext;
    }

    protected GeolocListener getGeolocListener() {
        return mGeolocListener;
    }

    /**
     * Replaces the listener that getGeolocListener returns, so later callbacks go to the new one;
     * no null check is made.
     */
    public void setGeolocListener(GeolocListener geolocListener) {
        mGeolocListener = geolocListener;
    }

    public abstract void startLocalizing();
    public abstract void stopLocalizing();
    public abstract boolean isFineGPSEnabled(MapViewerFragment fragment);

    /**
     * GPSGeolocProvider fills X and Y with image coordinates from matrixToImage. It sets accuracy
     * to the fix accuracy divided by the box's corner-to-corner distance.
     */
    public static class LocationPoint {
        public double relativePositionX;
        public double relativePositionY;
        public float accuracy;

        public LocationPoint(double relativeLatitude, double relativeLongitude, float accuracy) {
            this.relativePositionX = relativeLatitude;
            this.relativePositionY = relativeLongitude;
            this.accuracy = accuracy;
        }

        @Override
        public String toString() {
            return "LocationPoint{" +
                    "latitude=" + relativePositionX +
                    ", longitude=" + relativePositionY +
                    ", accuracy=" + accuracy +
                    '}';
        }
    }

    public interface GeolocListener {
        void onLocationChanged(LocationPoint locationPoint);
        void requestGpsActivation(String intentAction, String message);
        void onLocationFailed();
    }
}
