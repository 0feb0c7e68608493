/*
 * Builds a beacon key by joining its three identifiers with underscores and upper-casing the
 * result.
 */
package com.alsadex.beacon;

import org.altbeacon.beacon.Beacon;

public class BeaconUtils {

	private BeaconUtils() {}

	public static String formatBeacon(Beacon beacon) {
		return (String.valueOf(beacon.getId1()) + "_" + String.valueOf(beacon.getId2()) + "_" + String.valueOf(beacon.getId3()))
				.toUpperCase();
	}
}
