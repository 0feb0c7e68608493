package com.renvotia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.alsadex.AppHost;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.MapViewerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The device's part in the beacon tests: Bluetooth LE, GPS, permissions, services as a device runs them, iBeacon frames on the air. */
public final class PosHost {
    private static final Map<String, Service> SERVICES = new HashMap<>();

    public static BluetoothAdapter device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        freshProcess();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconIService"),
                service("com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconIService").onBind(null));
        return adapter;
    }

    /** The positioning library keeps its state in singletons; the tests share a process, so each starts with new ones. */
    static void freshProcess() throws Exception {
        SERVICES.clear();
        GEMainActivity.myPISLocatorServicesManager = null;
        MapViewerFragment.geolocType = "";
        for (String name : new String[]{"com.renvotia.MyPISServicesManager.MyPISLocatorServicesManager",
                "com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconClass", "com.renvotia.pisapplication.UpdateManager.PISUpdateManagerClass",
                "com.renvotia.CoreEngine.GeoCoreNotification.PISGeoCoreNotificationSingleton", "com.renvotia.CoreEngine.PhoneManager.PISPhoneManager",
                "unnamed.PositionTracker", "unnamed.PISDataCollector", "unnamed.LocationTracker", "unnamed.BeaconDatabase", "unnamed.UserDbHelper"}) {
            Class<?> cls = Class.forName(name);
            for (Field f : cls.getDeclaredFields()) {
                if (f.getType() == cls && Modifier.isStatic(f.getModifiers())) {
                    Constructor<?> c = cls.getDeclaredConstructors()[0];
                    f.setAccessible(true);
                    c.setAccessible(true);
                    f.set(null, f.get(null) == null || c.getParameterCount() > 0 ? null : c.newInstance());
                }
            }
        }
    }

    /** As on a device, one instance of a service takes all its starts (the bound scan service among them). */
    @SuppressWarnings("unchecked")
    static Service service(String name) throws Exception {
        if (!SERVICES.containsKey(name)) {
            SERVICES.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create().get());
        }
        return SERVICES.get(name);
    }

    /** Runs the main looper until done (or the time is up), handing started services their intents. */
    public static boolean runUntil(long millis, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service(i.getComponent().getClassName()).onStartCommand(i, 0, 1);
            }
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    public static byte[] frame(String uuid, int major, int minor, int txPower) {
        byte[] b = new byte[30];
        System.arraycopy(new byte[]{2, 1, 6, 0x1a, (byte) 0xff, 0x4c, 0, 2, 0x15}, 0, b, 0, 9);
        UUID u = UUID.fromString(uuid);
        ByteBuffer.wrap(b, 9, 21).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) txPower);
        return b;
    }

    /** Hands the frame, heard at rssi, to the scans running; false if none runs. */
    public static boolean hear(BluetoothAdapter adapter, byte[] frame, int rssi) {
        try {
            java.lang.reflect.Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
            ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), (ScanRecord) parse.invoke(null, frame), rssi, 0);
            List<ScanCallback> callbacks = null;
            while (callbacks == null) {
                try { // the scanner's own threads start and stop scans meanwhile
                    callbacks = new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
                } catch (ConcurrentModificationException again) {
                }
            }
            for (ScanCallback cb : callbacks) {
                cb.onScanResult(1, result);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty();
    }

    /** Clicks the list row showing the text, as a finger does. */
    public static boolean click(Activity activity, String text) {
        return AppHost.tapRow(activity.getWindow().getDecorView(), text);
    }
}
