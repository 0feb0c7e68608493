// Stand-in for play-services-maps (not served): camera moves on a Web Mercator map of 256-pixel tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, zoom, current.tilt, current.bearing);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom that shows them within the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360d;
                double spanY = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
                double zoomX = Math.log(Math.max(1, width - 2 * padding) / (256d * Math.max(spanX, 1e-9))) / Math.log(2);
                double zoomY = Math.log(Math.max(1, height - 2 * padding) / (256d * Math.max(spanY, 1e-9))) / Math.log(2);
                float zoom = (float) Math.max(2, Math.min(21, Math.min(zoomX, zoomY)));
                return new CameraPosition(bounds.getCenter(), zoom, 0, 0);
            }
        };
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }
}
