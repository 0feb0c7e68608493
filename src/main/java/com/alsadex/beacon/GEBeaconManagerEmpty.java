package com.alsadex.beacon;

import android.app.Activity;

/**
 * If we don't support Beacons, we don't want any error log, so use an empty
 * class with nothing.
 */
public class GEBeaconManagerEmpty implements GEBeaconManager {

    /**
     * Empty on purpose, so callers can call the manager without checking whether beacons are
     * supported.
     */
    @Override
    public void notifyUpdate(long eventId) {
        // do nothing
    }

    @Override
    public void askForBluetoothIfNeeded(Activity activity, Callbacks callbacks) {
        // do nothing
    }
}
