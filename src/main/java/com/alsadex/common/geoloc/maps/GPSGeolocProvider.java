package com.alsadex.common.geoloc.maps;

import Jama.Matrix;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.alsadex.R;
import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.modules.map.viewer.LatLonBox;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MathUtils;

import timber.log.Timber;

/**
 * Maps fused location fixes onto the floor-plan image through an affine transform built from the
 * LatLonBox, and forwards them to the listener as image-relative points.
 */
public class GPSGeolocProvider extends GeolocProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Update matrix between image and world
     */
    private Matrix matrixToWorld;

    /**
     * Update Matrix between world and image
     */
    private Matrix matrixToImage;

    /**
     * Geographic distance on the earth across the LatLonBox
     */
    private double mDistanceOnEarth;

    private LocationRequest mLocationRequest;

    private GoogleApiClient mLocationClient;


    public GPSGeolocProvider(Context context, GeolocListener geolocListener, LatLonBox latLonBox) {
        super(context, geolocListener, latLonBox);
        // This class is registered both here and again before each connect; it receives
        // connection, failure and location callbacks for this client.
        mLocationClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // Compute the matrices needed to compute coordinates
        updateMatrices();

        // Get the distance between the north-east and south-west corners
        mDistanceOnEarth = MathUtils.distanceOnEarth(getLatLonBox().north, getLatLonBox().east, getLatLonBox().south, getLatLonBox().west);
    }


    @Override
    public void startLocalizing() {
        if (InformationsContent.checkGooglePlayServices(getContext())) {
            setupLocationRequest();
        }
    }

    private void setupLocationRequest() {
        // Create the LocationRequest object
        if (mLocationRequest == null) {
            // The request is built once and reused on every later start, so the priority and
            // intervals only take effect the first time.
            mLocationRequest = LocationRequest.create();
            // Use high accuracy
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Set the update interval to 1 second
            mLocationRequest.setInterval(GeolocProvider.fINTERVAL);
            // Set the fastest update interval to 500 milliseconds
            mLocationRequest.setFastestInterval(GeolocProvider.fFASTEST_INTERVAL);
        }
        // Callbacks are registered again on every start because stopLocalizing unregisters them
        // when connected.
        mLocationClient.registerConnectionCallbacks(this);
        mLocationClient.connect();
    }

    @Override
    public void stopLocalizing() {

        // Unregistering only while connected leaves the callbacks registered if stop is called
        // before the connection completes; disconnect runs either way.
        if (mLocationClient.isConnected()) {
            mLocationClient.unregisterConnectionCallbacks(this);
        }
        mLocationClient.disconnect();
    }

    @Override
    public boolean isFineGPSEnabled(MapViewerFragment fragment) {
        boolean returnValue = false;

        // check if the GPS is active
        try {
            if (!InformationsContent.isFineGPSEnabled()) {
                // Returns false while the user is sent to the location settings screen; the caller
                // has to check again after returning.
                fragment.requestGpsActivation(Settings.ACTION_LOCATION_SOURCE_SETTINGS, getContext().getString(R.string.gps_request));
            } else {
                returnValue = true;
            }
        } catch (OptionNotAvailableException e) {
            // Also returns false when the option is unavailable, so callers cannot tell this case
            // from GPS being switched off.
            fragment.showError(null, getContext().getString(R.string.gps_unavailable));
        }
        return returnValue;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Timber.d("Connected to location manager");
        // Request location updates using static settings
        LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {

                // let the user resolve the connection problem
                connectionResult.startResolutionForResult((Activity) getContext(), getContext().getResources().getInteger(R.integer.requestcode_googleplayservices));

            } catch (IntentSender.SendIntentException e) {
                Timber.w(e, "Error: impossible to connect to google play service location");
            }
        } else {
            // Without a resolution the listener is told the location failed, and no retry is
            // attempted.
            getGeolocListener().onLocationFailed();
        }
    }

    /**
     * Create the matrices needed to transform coordinates to image coordinates and vice versa
     */
    private void updateMatrices() {

        // Get the outer limits from the LatLonBox
        LatLonBox box = getLatLonBox();
        double fTop = box.north;
        double fRight = box.east;
        double fBottom = box.south;
        double fLeft = box.west;
        double fRotation = box.rotation;

        // Calculate the KML center
        double longitudeCenter = fLeft + ((fRight - fLeft) / 2.0);
        // fBottom - fTop is negative for a normal box, so the image y axis points south; for
        // example north 48.2 and south 48.0 give a y extent of -0.2.
        double latitudeCenter = fTop + ((fBottom - fTop) / 2.0);

        // -------------------------------- Build the matrix ------------------------------------------------------

        // Scale matrix from the extent of the LatLonBox
        Matrix matrixScale = new Matrix(new double[][]{{fRight - fLeft, 0, 0},
                {0, fBottom - fTop, 0},
                {0, 0, 1}});

        // Matrix for the rotation defined in the LatlonBox
        double angleRad = Math.PI * fRotation / 180;
        double cosinus = Math.cos(angleRad);
        double sinus = Math.sin(angleRad);
        double[][] doublematrixRotate = new double[][]{{cosinus, -sinus, 0},
                {sinus, cosinus, 0},
                {0, 0, 1}};

        // Compensate the length difference between two lat/long according to the position on earth, in order to keep the image square.
        // On the poles, the image is a straight line, but at the equator it can be square shaped.
        double earthCompensate = Math.abs(Math.cos(Math.PI * latitudeCenter / 180));
        // Near the poles the cosine approaches zero, so this division blows up and the matrix
        // approaches singular, which makes the later inverse unreliable.
        doublematrixRotate[1][0] *= earthCompensate;
        doublematrixRotate[0][1] /= earthCompensate;

        Matrix matrixRotate = new Matrix(doublematrixRotate);

        // Rotate
        Matrix matrixRotated = matrixRotate.times(matrixScale);

        // Translate:
        matrixRotated.set(0, 2, longitudeCenter);
        // Column 2 holds the translation, so the center is only written after scaling and
        // rotation; earlier it would be scaled as well.
        matrixRotated.set(1, 2, latitudeCenter);

        // Shift center of the image just before doing the transform. So if we want to transform a coordinate to image
        // coordinates, the first action is to invert this transform later, so when inverted it will put the center of the image
        // at the top left corner. It is needed for the transforms because the image is drawn from the top left corner in the app
        Matrix matrixTranslate = new Matrix(new double[][]{{1, 0, -0.5},
                {0, 1, -0.5},
                {0, 0, 1}});

        // Have one matrix
        matrixToWorld = matrixRotated.times(matrixTranslate);
        // The inverse throws if the box has zero width or height, because the scale matrix is then
        // singular.
        matrixToImage = matrixToWorld.inverse();
    }

    @Override
    public void onLocationChanged(Location location) {

        // The column order (longitude, latitude, 1) must match the matrix rows: x is longitude and
        // y is latitude.
        Matrix worldCoords = new Matrix(new double[][]{ {location.getLongitude()},
                {location.getLatitude()},
                {1}});

        Matrix imageCoords = matrixToImage.times(worldCoords);

        // Accuracy in metres divided by the diagonal length of the box in metres gives a fraction
        // of the diagonal; 10 m over a 1000 m diagonal gives 0.01.
        float accuracy = location.getAccuracy() / (float) mDistanceOnEarth;

        // Image coordinates come out in the range 0..1 across the box, with (0,0) at the
        // north-west corner when there is no rotation.
        GeolocProvider.LocationPoint locationPoint = new GeolocProvider.LocationPoint(imageCoords.get(0, 0), imageCoords.get(1, 0), accuracy);
        getGeolocListener().onLocationChanged(locationPoint);
    }
}
