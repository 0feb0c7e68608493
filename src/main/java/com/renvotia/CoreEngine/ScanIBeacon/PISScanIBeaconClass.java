/*
 * Singleton that drives iBeacon scanning through PISScanIBeaconIService. initialize checks for
 * BLE, then initScanning reads PisSettings and, if location services are on, loads the timings. It
 * registers a local receiver for scan results and a system receiver for Bluetooth state, binds the
 * service, and sends an init intent, then a start intent. Results arrive as local broadcasts, are
 * copied into foundBeacons or rawBeacons and are passed to every registered IBeaconListener.
 * Bluetooth on and off events send start or stop intents, but only after the init intent has gone
 * out.
 */
package com.renvotia.CoreEngine.ScanIBeacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

import java.util.ArrayList;

import unnamed.IBeaconListener;
import unnamed.PisSettings;
import unnamed.ScanServiceConnection;

public class PISScanIBeaconClass {

    private static final String TAG = PISScanIBeaconClass.class.getSimpleName();
    private static PISScanIBeaconClass INSTANCE = new PISScanIBeaconClass();
    private Context context;
    private PiScanIBeaconReceiver scanReceiver;
    private PiScanIBeaconBLEReceiver bleReceiver;
    /**
     * Set by the first sendInitIntent and never reset, so INIT_SCAN goes out once per instance.
     * Start and stop requests from the Bluetooth receiver wait on it.
     */
    private boolean initSent = false;
    /**
     * Holds whichever intent was built most recently.
     */
    private Intent scanIntent;
    /**
     * Both timings are in milliseconds. initScanning replaces these defaults with settings values.
     */
    private long scanPeriod = 4000L;
    private long scanInterval = 2000L;
    /**
     * Sent to the service with the init intent.
     */
    private int poorAccurateMin = 2;
    private int poorAccurateMax = 15;
    private PISScanIBeaconIService scanService;
    /**
     * Updated through setBound. While true, initScanning does not call bindService again.
     */
    private boolean bound = false;
    private ServiceConnection serviceConnection = new ScanServiceConnection(this);
    private ArrayList<PISScanIBeaconScanRecord> foundBeacons;
    private ArrayList<PISScanIBeaconScanRecord> rawBeacons;
    /**
     * Parallel to listenerTags: each tag sits at the same index as its listener.
     */
    private ArrayList<IBeaconListener> listeners = new ArrayList<IBeaconListener>();
    private ArrayList<String> listenerTags = new ArrayList<String>();
    /**
     * Singleton
     */
    private PISScanIBeaconClass() {

    }
    /**
     * Singleton
     */
    public static PISScanIBeaconClass getInstance() {
        return INSTANCE;
    }
    /**
     * Stores the context first, since initScanning and every send method use this.context. The
     * returned flag stays false on every path.
     */
    public boolean initialize(Context context) {
        boolean rc =false;
        this.context = context.getApplicationContext();
        Log.d(TAG, "PIS (intern) Package name:" + this.context.getApplicationInfo().packageName);
        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
           Log.e(TAG, "BLE not supported");
        } else {
            BluetoothManager bluetoothManager =(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter;
            // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
            // BluetoothAdapter through BluetoothManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bluetoothAdapter = bluetoothManager.getAdapter();
                // Checks if Bluetooth is supported on the device.
                if (bluetoothAdapter == null) {
                    Log.e(TAG, "BLE not supported");
                }
                else {
                    initScanning(context, bluetoothAdapter);
                }
            }

        }
        return rc;
    }

    /**
     * Does nothing unless this.context is set and the settings enable location services.
     */
    private void initScanning(Context context, BluetoothAdapter bluetoothAdapter) {
        if (this.context!=null) {
            PisSettings pisSettings = PisSettings.loadFromPreferences(this.context);
            if (pisSettings!=null) {
                if (pisSettings.getLocationServicesEnabled()) {
                    // Settings hold seconds. For example, a pause of 3 becomes a scanInterval of
                    // 3000 ms, and a scan interval of 5 becomes a scanPeriod of 5000 ms.
                    setScanInterval(((long)pisSettings.getBeaconScanPause()) * 1000L);
                    setScanPeriod(((long)pisSettings.getBeaconScanInterval()) * 1000L);
                    // The null checks keep repeated calls from registering the same receivers
                    // twice.
                    if (scanReceiver==null) {
                        scanReceiver = new PiScanIBeaconReceiver();
                        LocalBroadcastManager.getInstance(context).registerReceiver(scanReceiver, createReceiverFilter());
                    }
                    if (bound == false) this.context.bindService(new Intent(this.context, PISScanIBeaconIService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                    if (bleReceiver==null) {
                        bleReceiver = new PiScanIBeaconBLEReceiver();
                        IntentFilter ifilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                        this.context.registerReceiver(bleReceiver, ifilter);
                    }
                    // Init must come before start. It is sent here first, so initSent is true by
                    // the time Bluetooth is checked.
                    sendInitIntent();
                    // check BLE is on. If yes, then send start intent
                    if ((bluetoothAdapter != null) && (bluetoothAdapter.isEnabled())) {
                        if (initSent) {
                            sendStartIntent();
                        }
                    }
                }
            }
        }
    }
    /**
     * Listeners are keyed by tag. A second call with a tag already present is ignored, even with a
     * different listener object.
     */
    public void addListener(IBeaconListener listener, String callerTag) {
        if (!listenerTags.contains(callerTag)) {
            this.listeners.add(listener);
            this.listenerTags.add(callerTag);
        }
    }
    public long getScanPeriod() {
        return scanPeriod;
    }

    public void setScanPeriod(long scanPeriod) {
        this.scanPeriod = scanPeriod;
    }

    public long getScanInterval() {
        return scanInterval;
    }

    public void setScanInterval(long scanInterval) {
        this.scanInterval = scanInterval;
    }

    public int getPoorAccurateMin() {
        return poorAccurateMin;
    }

    public int getPoorAccurateMax() {
        return poorAccurateMax;
    }

    /**
     * Builds INIT_SCAN with the current timings but starts the service only on the first call.
     * Returns true only when this call sent it.
     */
    private boolean sendInitIntent() {
        scanIntent = new Intent(context, PISScanIBeaconIService.class).setAction("com.renvotia.CoreEngine.ScanIBeacon.INIT_SCAN");
        scanIntent.putExtra("com.renvotia.CoreEngine.ScanIBeacon.INTERVAL_SCAN", getScanInterval());
        scanIntent.putExtra("com.renvotia.CoreEngine.ScanIBeacon.PERIOD_SCAN", getScanPeriod());
        scanIntent.putExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATE_SCAN", getPoorAccurateMin());
        scanIntent.putExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATEMAX_SCAN", getPoorAccurateMax());
        boolean rc = !(initSent);
        if (!initSent) {
            context.startService(scanIntent);
            Log.e(TAG, "Send init Intent");
            initSent = true;
        }
        return rc;
    }

    /**
     * Sends a reset request and returns false.
     */
    public boolean resetScan(Context context) {
        sendResetIntent();
        return false;
    }

    public boolean sendResetIntent() {
        scanIntent = new Intent(context, PISScanIBeaconIService.class).setAction("com.renvotia.CoreEngine.ScanIBeacon.RESET_SCAN");
        scanIntent.putExtra("com.renvotia.CoreEngine.ScanIBeacon.INTERVAL_SCAN", getScanInterval());
        scanIntent.putExtra("com.renvotia.CoreEngine.ScanIBeacon.PERIOD_SCAN", getScanPeriod());
        context.startService(scanIntent);
        return true;
    }

    /**
     * Sends START_SCAN with the current timings. It does not check initSent; the callers in this
     * class do.
     */
    public boolean sendStartIntent() {
        scanIntent = new Intent(context, PISScanIBeaconIService.class).setAction("com.renvotia.CoreEngine.ScanIBeacon.START_SCAN");
        scanIntent.putExtra("com.renvotia.CoreEngine.ScanIBeacon.INTERVAL_SCAN", getScanInterval());
        scanIntent.putExtra("com.renvotia.CoreEngine.ScanIBeacon.PERIOD_SCAN", getScanPeriod());
        context.startService(scanIntent);
        return true;
    }

    /**
     * Besides sending STOP_SCAN, replaces rawBeacons with an empty list and passes that empty list
     * to every listener's notifyIBeaconFound.
     */
    public boolean sendStopIntent() {
        scanIntent = new Intent(context, PISScanIBeaconIService.class).setAction("com.renvotia.CoreEngine.ScanIBeacon.STOP_SCAN");
        scanIntent.putExtra("com.renvotia.CoreEngine.ScanIBeacon.INTERVAL_SCAN", getScanInterval());
        scanIntent.putExtra("com.renvotia.CoreEngine.ScanIBeacon.PERIOD_SCAN", getScanPeriod());
        context.startService(scanIntent);

        if (rawBeacons!=null) {
            rawBeacons.clear();
            rawBeacons = null;
        }
        rawBeacons = new ArrayList<PISScanIBeaconScanRecord>();
        notifyIBeaconFound(rawBeacons);

        return true;
    }

    /**
     * Matches the actions the service broadcasts locally. An intent matches only if every one of
     * its categories is in this filter, so intents carrying no category also pass.
     */
    private static IntentFilter createReceiverFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory("com.renvotia.CoreEngine.ScanIBeacon.IBEACON_SCAN");
        filter.addAction("com.renvotia.CoreEngine.ScanIBeacon.INIT_SCAN");
        filter.addAction("com.renvotia.CoreEngine.ScanIBeacon.RESET_SCAN");
        filter.addAction("com.renvotia.CoreEngine.ScanIBeacon.SCAN_READY");
        filter.addAction("com.renvotia.CoreEngine.ScanIBeacon.START_SCAN");
        filter.addAction("com.renvotia.CoreEngine.ScanIBeacon.STOP_SCAN");
        filter.addAction("com.renvotia.CoreEngine.ScanIBeacon.RAWSCAN_READY");
        return filter;
    }
    /**
     * Every listener gets the same single copy, so later changes to the caller's list do not reach
     * listeners. Listeners are called in registration order on the calling thread.
     */
    private void notifyIBeaconFound(ArrayList<PISScanIBeaconScanRecord> records) {
        ArrayList<PISScanIBeaconScanRecord> tmpRecord = new ArrayList<PISScanIBeaconScanRecord>(records);
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).notifyIBeaconFound(tmpRecord);
        }
    }
    /**
     * Same fan-out as notifyIBeaconFound, but calls notifyRawIBeaconFound.
     */
    private void notifyRawIBeaconFound(ArrayList<PISScanIBeaconScanRecord> records) {
        ArrayList<PISScanIBeaconScanRecord> tmpRecord = new ArrayList<PISScanIBeaconScanRecord>(records);
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).notifyRawIBeaconFound(tmpRecord);
        }
    }
    /**
     * Registered on the context with the system Bluetooth state broadcast. It acts only on
     * STATE_OFF and STATE_ON, and only once initSent is true.
     */
    public class PiScanIBeaconBLEReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d(TAG, "PIS (intern) ble action:STATE_OFF");
                        if (initSent) {
                            sendStopIntent();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d(TAG, "PIS (intern) ble action:STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d(TAG, "PIS (intern) ble action:STATE_ON");
                        if (initSent) {
                            sendStartIntent();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d(TAG, "PIS (intern) ble action:STATE_TURNING_ON");
                        break;
                }

            }

        }
    }
    /**
     * PiScanIBeaconReceiver used to listen for iBeacon scanning results
     */
    public class PiScanIBeaconReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // SCAN_READY and RAWSCAN_READY both read the list under the LIST_SCAN extra.
            final String action = intent.getAction();
            if ("com.renvotia.CoreEngine.ScanIBeacon.SCAN_READY".equals(action)) {
                ArrayList<PISScanIBeaconScanRecord> records = intent.getParcelableArrayListExtra("com.renvotia.CoreEngine.ScanIBeacon.LIST_SCAN");
                if (foundBeacons!=null) {
                    foundBeacons.clear();
                    foundBeacons = null;
                }
                // Keeps its own copy of the results, then notifies listeners even when the list is
                // empty.
                foundBeacons = new ArrayList<PISScanIBeaconScanRecord>(records);
                notifyIBeaconFound(records);
            }
            if ("com.renvotia.CoreEngine.ScanIBeacon.RAWSCAN_READY".equals(action)) {
                ArrayList<PISScanIBeaconScanRecord> records = intent.getParcelableArrayListExtra("com.renvotia.CoreEngine.ScanIBeacon.LIST_SCAN");
                if (rawBeacons!=null) {
                    rawBeacons.clear();
                    rawBeacons = null;
                }
                rawBeacons = new ArrayList<PISScanIBeaconScanRecord>(records);
                // Raw results are stored even when empty but passed to listeners only when
                // non-empty. For example, an empty raw list clears rawBeacons without notifying
                // anyone.
                if (rawBeacons.size()>0) notifyRawIBeaconFound(records);
            }
        }
    }
    /**
     * Static setter for the bound flag on the given instance. It returns the new value.
     */
    public static boolean setBound(PISScanIBeaconClass instance, boolean newValue) {
        instance.bound = newValue;
        return newValue;
    }

    /**
     * Stores the service reference on the given instance and returns it.
     */
    public static PISScanIBeaconIService setService(PISScanIBeaconClass instance, PISScanIBeaconIService service) {
        instance.scanService = service;
        return service;
    }
}
