/*
 * Decides whether the device lies within a radius of a target point read from InfoModuleProvider
 * and reports the answer through OnGELocationListener. startLocalizing first tries cached fixes.
 * If none qualifies, it either prompts the user to open location settings or shows a loading
 * dialog and subscribes to network and GPS updates. After the settings path, the host must call
 * onResume to continue. An accepted live fix, or GPS being disabled, calls stopLocalizing, which
 * unsubscribes and dismisses the dialog.
 */
package com.alsadex.common.geoloc.gps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.alsadex.R;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.utils.InformationsContent;

public class GESingleLocationManager implements LocationListener {

    /**
     * These are compared with Location.getAccuracy, so they are in metres. A fix counts only when
     * its accuracy is strictly below the threshold for its source.
     */
    private float mCoarseAccuracy;
    private float mFineAccuracy;

    public interface OnGELocationListener {
        void onLocationEnd(boolean isNear);

        void onGPSDisabled();

        void onErrorGPSNotSupported();
    }

    private Context mContext;
    private LoadingDialog mDialog;
    private LocationManager mlocManager;
    private OnGELocationListener mListener;
    private FragmentManager mFragmentManager;

    private boolean mResumeClickedGPS;

    private float mRadius;
    private Location mEventLocation;

    /**
     * One hour in milliseconds, 60 * 60 * 1000 = 3,600,000. It is passed to both cached-location
     * lookups in getLastLoc.
     */
    private static final long fDelay = 1 * 60 * 60 * 1000l; //in ms

    public GESingleLocationManager(Context context, FragmentManager fragmentManager, float radius, float fineAccuracy,
                                   float coarseAccuracy) {
        mContext = context;
        mRadius = radius;
        mFragmentManager = fragmentManager;
        mCoarseAccuracy = coarseAccuracy;
        mFineAccuracy = fineAccuracy;
        mResumeClickedGPS = false;
        mEventLocation = new Location(Location.class.getName());
        mEventLocation.setLatitude(InfoModuleProvider.getInstance().getLat());
        mEventLocation.setLongitude(InfoModuleProvider.getInstance().getLgt());
    }

    public void setOnGELocationListener(OnGELocationListener listener) {
        mListener = listener;
    }

    /**
     * A qualifying cached fix ends the search at once with true and shows no dialog. An
     * OptionNotAvailableException thrown in this block goes to onErrorGPSNotSupported instead.
     */
    public void startLocalizing() {
        Location loc = getLastLoc();
        if (loc != null) {
            if (mListener != null) {
                mListener.onLocationEnd(true);
            }
        } else {
            try {
                if (!InformationsContent.isFineGPSEnabled()) {
                    requestGpsActivation();
                } else {
                    launchLoadingDialog();
                }
            } catch (OptionNotAvailableException e) {
                if (mListener != null) {
                    mListener.onErrorGPSNotSupported();
                }
            }
        }
    }

    public void onResume() {
        if (mResumeClickedGPS) {
            mResumeClickedGPS = false;
            launchLoadingDialog();
        }
    }

    /**
     * The fine fix is tried first, and the coarse fix only when the fine one fails either test. An
     * accurate fix outside the radius gives null, so the cache never reports "far" and callers
     * fall back to live updates. Example: with radius 100 and fine threshold 50, a fine fix of
     * accuracy 30 at 80 m is returned, while the same fix at 120 m drops to the coarse check.
     */
    private Location getLastLoc() {
        Location loc = InformationsContent.getLastFineLocationWithDelay(fDelay);
        boolean enough = false;
        if (loc != null && loc.getAccuracy() < mFineAccuracy && loc.distanceTo(mEventLocation) < mRadius) {
            enough = true;
        } else {
            loc = InformationsContent.getLastCoarseLocationWithDelay(fDelay);
            if (loc != null && loc.getAccuracy() < mCoarseAccuracy && loc.distanceTo(mEventLocation) < mRadius) {
                enough = true;
            }
        }

        return enough ? loc : null;
    }

    /**
     * Zero minimum time and distance send every update to onLocationChanged. The cache is checked
     * again after subscribing, which matters on the onResume path, where startLocalizing's own
     * check does not run.
     */
    private void launchLoadingDialog() {
        mDialog = LoadingDialog.newInstance(null, mContext.getString(R.string.localizing));
        mDialog.show(mFragmentManager, "loadingdialog");

        mlocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

        if (getLastLoc() != null) {
            stopLocalizing();
            if (mListener != null) {
                mListener.onLocationEnd(true);
            }
        }
    }

    /**
     * Each step is wrapped separately, so a failure in one does not skip the other. Before the
     * first launch mlocManager is null, and that exception is caught.
     */
    public void stopLocalizing() {
        try {
            mlocManager.removeUpdates(GESingleLocationManager.this);
        } catch (Exception ue) {
        }
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception ue) {
        }
    }

    /**
     * Network fixes are judged against the coarse threshold and all others against the fine one.
     * Fixes that fail are ignored while updates continue. Example: with coarse 500 and fine 50, a
     * network fix of accuracy 200 passes, but a GPS fix of 200 does not.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            float accuracy = LocationManager.NETWORK_PROVIDER
                    .equals(location.getProvider()) ? mCoarseAccuracy
                    : mFineAccuracy;
            if (location.getAccuracy() < accuracy) {
                mEventLocation.setAltitude(location.getAltitude());
                // Updates are removed before the listener is called, so one accepted fix ends the
                // search.
                stopLocalizing();
                float distance = location.distanceTo(mEventLocation);
                if (distance < mRadius) {
                    if (mListener != null) {
                        mListener.onLocationEnd(true);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onLocationEnd(false);
                    }
                }
            }
        }
    }

    /**
     * Only GPS being disabled ends the search; a disabled network provider is ignored.
     */
    @Override
    public void onProviderDisabled(String provider) {
        if (!LocationManager.GPS_PROVIDER.equals(provider)) {
            return;
        }
        stopLocalizing();
        if (mListener != null) {
            mListener.onGPSDisabled();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * The prompt cannot be cancelled. Cancel only dismisses it, so no listener callback follows on
     * that path. OK sets mResumeClickedGPS before opening location settings, so the host's
     * onResume can restart localizing.
     */
    private void requestGpsActivation() {
        CustomDialog dialog = CustomDialog.newInstance(null, mContext.getString(R.string.gps_request));
        dialog.setCancelable(false);
        dialog.setNegativeButton(mContext.getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {
                d.dismiss();
            }
        });
        dialog.setPositiveButton(mContext.getString(R.string.ok), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog d) {
                mResumeClickedGPS = true;
                Intent settingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(settingsIntent);
                d.dismiss();
            }
        });
        dialog.show(mFragmentManager, "requestgpsdialog");
    }
}
