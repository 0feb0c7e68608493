package com.renvotia;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan service's end, in a process of its own: the positioning it ran before keeps going in the process after the service ends. */
@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    private final PositioningTest positioning = new PositioningTest();

    @After
    public void tearDown() throws Exception {
        positioning.tearDown();
    }

    @Test
    public void theScanServiceEndsItsScanWhenDestroyed() throws Exception {
        BluetoothAdapter bt = PosHost.device();
        positioning.startPositioning("2099-12-31", false);
        Service scan = PosHost.service("com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconIService");
        assertTrue(PosHost.runUntil(10000, () -> !shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks().isEmpty()));
        scan.onDestroy();
        assertTrue(shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        // no next scan: its timer ended with the service
        assertFalse(PosHost.runUntil(8000, () -> !shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks().isEmpty()));
    }
}
