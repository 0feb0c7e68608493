/*
 * Chooses the beacon manager: the scanning implementation when InformationsContent.hasBluetoothLe
 * is true, the map geolocation type is not PLANET_INTUS, and the AltBeacon BeaconManager class
 * loads; otherwise the no-op one.
 */
package com.alsadex.beacon;

import android.content.Context;

import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.utils.InformationsContent;

public class GEBeaconFactory {

    public static GEBeaconManager build(Context context) {
        boolean initBeaconManager = InformationsContent.hasBluetoothLe(context)
                && !MapViewerFragment.geolocType.equals("PLANET_INTUS");

        if (initBeaconManager) {
            try {

                // Prevent initializing a beaconManager
                // if we don't have the appropriate libraries.
                Class.forName("org.altbeacon.beacon.BeaconManager");
            } catch (Exception e) {
                // Any failure to load the class falls back to the empty manager.
                initBeaconManager = false;
            }
        }

        return initBeaconManager ? new GEBeaconManagerImpl() : new GEBeaconManagerEmpty();
    }

}
