package com.renvotia.MyPISServicesManager.Interfaces;

import java.util.ArrayList;

import com.renvotia.MyPISServicesManager.Bo.PISIBeaconExt;

/**
 * permette di notificare la scoperta di uno o più iBecon a seguito di uno scan di iBeacon 
 */

public interface PISServiceScanIBeaconListener {
	/**
	 * Called after an iBeacon scan with the beacons it found.
	 */
	public void notifyIBeaconFound(final ArrayList<PISIBeaconExt> beaconsFound);
}
