/*
 * Answers FunctionMatcher's calls for one trigger and one scan: beacon presence is checked against
 * the scan's formatted ids, while the interval, count and date tests compare the current time or
 * the trigger's stored count. A null count or timestamp is read through NumberUtils.zeroIfNull.
 */
package com.alsadex.beacon;

import com.alsadex.models.BeaconTrigger;
import com.alsadex.utils.NumberUtils;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;

public class GEFunctionEvaluator implements FunctionMatcher.FunctionEvaluator {

	private Collection<Beacon> mBeacons;
	private BeaconTrigger mBeaconTrigger;

	public GEFunctionEvaluator(BeaconTrigger beaconTrigger, Collection<Beacon> beacons) {
		mBeaconTrigger = beaconTrigger;
		mBeacons = beacons;
	}

	@Override
	public boolean beacon(String beaconID) {
		for (Beacon beacon : mBeacons) {
			// The id must match the upper-cased ID1_ID2_ID3 text exactly.
			if (beaconID.equals(BeaconUtils.formatBeacon(beacon))) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean interval(int seconds) {
		long currentTime = System.currentTimeMillis();
		long currentInterval = currentTime - NumberUtils.zeroIfNull(
				mBeaconTrigger.getLastTriggerTimestamp());

		// True only when strictly more than the given seconds have passed; for seconds = 60 and a
		// last trigger 100 s ago, 100000 − 60000 > 0 gives true. A null timestamp counts from
		// zero.
		return currentInterval - TimeUnit.SECONDS.toMillis(seconds) > 0;
	}

	@Override
	public boolean countLesserThan(int count) {
		return NumberUtils.zeroIfNull(mBeaconTrigger.getCurrentCount()) < count;
	}

	@Override
	public boolean countLesserEquals(int count) {
		return NumberUtils.zeroIfNull(mBeaconTrigger.getCurrentCount()) <= count;
	}

	@Override
	public boolean countGreaterThan(int count) {
		return NumberUtils.zeroIfNull(mBeaconTrigger.getCurrentCount()) > count;
	}

	@Override
	public boolean countGreaterEquals(int count) {
		return NumberUtils.zeroIfNull(mBeaconTrigger.getCurrentCount()) >= count;
	}

	@Override
	public boolean countEquals(int count) {
		return NumberUtils.zeroIfNull(mBeaconTrigger.getCurrentCount()) == count;
	}

	@Override
	public boolean dateBetween(long startDate, long endDate) {
		long currentDate = System.currentTimeMillis();
		// Both bounds are exclusive: the current time must be strictly after the start and
		// strictly before the end.
		return currentDate - startDate > 0 && endDate - currentDate > 0;
	}
}
