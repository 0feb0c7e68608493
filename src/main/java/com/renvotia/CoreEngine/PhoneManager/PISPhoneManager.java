/*
 * Process-wide singleton holding device facts: the battery level as a fraction, the device's
 * ANDROID_ID, and a string value stored through setAdvertisingId. initialize must receive a non-null context
 * first. It stores the context, reads ANDROID_ID and starts an AdvertisingIdFetcher thread that is
 * given this instance. Before initialize, getBatteryLevel returns the cached value, which starts at -1.
 */
package com.renvotia.CoreEngine.PhoneManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.Log;

import unnamed.AdvertisingIdFetcher;

public class PISPhoneManager {

    /**
     * A fraction of full charge. It is -1 until a reading has been taken.
     */
    private float batteryLevel;
    private String androidId;
    private static PISPhoneManager instance = new PISPhoneManager();
    private static final String TAG = PISPhoneManager.class.getSimpleName();
    private Context context;
    private PowerConnectionReceiver powerReceiver = null;
    /**
     * Stays null until setAdvertisingId stores something, so it can still be null right after initialize.
     */
    private String advertisingId;

    /**
     * Computes the level only when scale is positive. For example, level 45 with scale 100 gives
     * 0.45. Otherwise the old value is kept.
     */
    public class PowerConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (scale>0)  batteryLevel = (float)level/scale;
        }
    }

    public void initialize(Context context)
    {
        if (context != null) {
            this.context = context;
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver returns the current sticky battery intent without registering
            // anything. The result is discarded here.
            this.context.registerReceiver(null, ifilter);
            if (powerReceiver == null) {
                powerReceiver = new PowerConnectionReceiver();
            }
            androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The fetcher runs on its own thread, so init returns without waiting for it.
            Thread getAdvertisingId = new Thread(new AdvertisingIdFetcher(this));
            getAdvertisingId.start();
        }
    }

    /**
     * Private, so instances come only from getInstance. The defaults mark an unknown battery level
     * and an empty id until init runs.
     */
    private PISPhoneManager() {
        powerReceiver = null;
        batteryLevel = -1f;
        androidId = "";
    }
    public static PISPhoneManager getInstance() {
        return instance;
    }

    public float getBatteryLevel() {
        if (context!=null) {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Reads the sticky battery intent on every call. For example, level 80 with scale 100
            // stores 0.8.
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            batteryLevel = (float)level/scale;
        }
        Log.d(TAG, "PIS (intern) battery level:" + batteryLevel);
        return batteryLevel;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Static setter on a given instance. It returns the stored value.
     */
    public static String setAdvertisingId(PISPhoneManager pis, String value) {
        pis.advertisingId = value;
        return value;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * Returns null until init has received a context.
     */
    public static Context getContext(PISPhoneManager pis) {
        return pis.context;
    }

    public static String getTag() {
        return TAG;
    }
}
