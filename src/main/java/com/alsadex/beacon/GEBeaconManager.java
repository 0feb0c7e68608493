package com.alsadex.beacon;

import android.app.Activity;

import com.devspark.appmsg.AppMsg;

/**
 * Watches the event's beacons and fires the actions of their triggers.
 */
public interface GEBeaconManager {

    interface Callbacks {
        /**
         * Shows the message asking the user to turn Bluetooth on.
         */
        void askBluetooth(AppMsg appMsg);
    }

    /**
     * Reloads the beacon module of the event after its data changed.
     */
    void notifyUpdate(long eventId);

    void askForBluetoothIfNeeded(Activity activity, Callbacks callbacks);
}
