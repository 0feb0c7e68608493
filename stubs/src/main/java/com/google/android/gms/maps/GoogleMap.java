// Stand-in for play-services-maps (not served): the map of a MapView, keeping its markers and camera; it draws
// no tiles.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View mView;
    private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);

    GoogleMap(View view) {
        mView = view;
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
        mView.invalidate();
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.apply(mCameraPosition, mView.getWidth(), mView.getHeight());
        mView.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }
}
