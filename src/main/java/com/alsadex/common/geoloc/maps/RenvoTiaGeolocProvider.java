package com.alsadex.common.geoloc.maps;

import Jama.Matrix;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.alsadex.R;
import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.modules.map.viewer.LatLonBox;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MathUtils;
import com.renvotia.MyPISServicesManager.Bo.PISIBeaconExt;
import com.renvotia.MyPISServicesManager.Bo.PISPositionExt;

/**
 * Uses the same image-to-world transform as GPSGeolocProvider, fed by Planet Intus positions
 * passed to onLocationChanged by the caller.
 */
public class RenvoTiaGeolocProvider extends GeolocProvider  {

    /**
     * Update matrix between image and world
     */
    private Matrix matrixToWorld;

    /**
     * Update Matrix between world and image
     */
    private Matrix matrixToImage;

    private Context mContext;


    /**
     * Geographic distance on the earth across the LatLonBox
     */
    private double mDistanceOnEarth;
    public static final int RESULT_CODE_GPS = 1;


    public RenvoTiaGeolocProvider(Context context, GeolocListener geolocListener, LatLonBox latLonBox) {
        super(context, geolocListener, latLonBox);

        mContext = context;

        // Compute the matrices needed to compute coordinates
        updateMatrices();

        // Get the distance between the north-east and south-west corners
        mDistanceOnEarth = MathUtils.distanceOnEarth(getLatLonBox().north, getLatLonBox().east, getLatLonBox().south, getLatLonBox().west);
    }

    @Override
    public void startLocalizing() {
        // The result of this check has no effect; starting does nothing.
        if (!InformationsContent.checkGooglePlayServices(getContext())){

        }
    }



    @Override
    public void stopLocalizing() {

    }

    @Override
    public boolean isFineGPSEnabled(MapViewerFragment fragment) {
        boolean returnValue = false;
        // Bluetooth is required. With no adapter the method returns false without showing any
        // error.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                // Enabling is asynchronous, so Bluetooth may still be off when this method returns
                // true.
                bluetoothAdapter.enable();
            }

            // From Android M onward the location setting must also be on; the check is skipped on
            // older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                try {
                    if (InformationsContent.isFineGPSEnabled()) {
                        returnValue = true;
                    }
                } catch (OptionNotAvailableException e) {
                    fragment.showError(null, getContext().getString(R.string.gps_unavailable));
                }
            }else{
                returnValue = true;
            }
        }

        return returnValue;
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
        doublematrixRotate[1][0] *= earthCompensate;
        doublematrixRotate[0][1] /= earthCompensate;

        Matrix matrixRotate = new Matrix(doublematrixRotate);

        // Rotate
        Matrix matrixRotated = matrixRotate.times(matrixScale);

        // Translate:
        matrixRotated.set(0, 2, longitudeCenter);
        // The translation is set after the rotate-scale product, so the center is not scaled.
        matrixRotated.set(1, 2, latitudeCenter);

        // Shift center of the image just before doing the transform. So if we want to transform a coordinate to image
        // coordinates, the first action is to invert this transform later, so when inverted it will put the center of the image
        // at the top left corner. It is needed for the transforms because the image is drawn from the top left corner in the app
        Matrix matrixTranslate = new Matrix(new double[][]{{1, 0, -0.5},
                {0, 1, -0.5},
                {0, 0, 1}});

        // Have one matrix
        matrixToWorld = matrixRotated.times(matrixTranslate);
        // This throws if the box has zero width or height.
        matrixToImage = matrixToWorld.inverse();
    }

    public void onLocationChanged(PISPositionExt _location, PISIBeaconExt _beacon){

        // A null position is ignored, and the beacon argument is never used.
        if (_location != null){

            // geox is treated as longitude and geoy as latitude, matching the row order of the
            // matrix.
            Matrix worldCoords = new Matrix(new double[][]{{_location.get_geox()},
                    {_location.get_geoy()},
                    {1}});

            Matrix imageCoords = matrixToImage.times(worldCoords);

            // Accuracy is divided by the box diagonal in metres, the same normalization the GPS
            // provider uses.
            float accuracy = (float) _location.get_accuracy() / (float) mDistanceOnEarth;

            GeolocProvider.LocationPoint locationPoint = new GeolocProvider.LocationPoint(imageCoords.get(0, 0), imageCoords.get(1, 0), accuracy);
            getGeolocListener().onLocationChanged(locationPoint);
        }
    }
}
