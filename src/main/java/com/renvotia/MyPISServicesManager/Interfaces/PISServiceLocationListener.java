package com.renvotia.MyPISServicesManager.Interfaces;

import com.renvotia.MyPISServicesManager.Bo.PISIBeaconExt;
import com.renvotia.MyPISServicesManager.Bo.PISPositionExt;

/**
 * Receives the merged position, the beacon position with its beacon, and the system (GPS/network) position.
 */
public interface PISServiceLocationListener {
	public void notifyNewPosition(PISPositionExt position);
	public void notifyNewPositionFromIBeacon(PISPositionExt position, PISIBeaconExt iBeacon);
	public void notifyNewPositionFromServiceLocation(PISPositionExt position);
}
