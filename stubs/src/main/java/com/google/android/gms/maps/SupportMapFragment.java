// Stand-in for play-services-maps (not served): a fragment showing a plain MapView.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        return mMapView;
    }

    /** The map, once the fragment's view exists; null before. */
    public GoogleMap getMap() {
        return mMapView == null ? null : mMapView.getMap();
    }
}
