/*
 * Turns Bluetooth on when the device has an adapter whose state is off or turning off; otherwise,
 * including when getDefaultAdapter returns null, does nothing.
 */
package com.alsadex.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {
    private BluetoothUtils() {}

    public static void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF || bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF)) {
            bluetoothAdapter.enable();
        }
    }
}
