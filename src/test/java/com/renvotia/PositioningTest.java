package com.renvotia;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.location.LocationManager;
import android.os.SystemClock;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.renvotia.CoreEngine.DataManager.ba.PISTrackingDB;
import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;
import com.renvotia.MyPISServicesManager.MyPISLocatorServicesManager;
import com.renvotia.pisapplication.UpdateManager.PISExtractDataBundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.AppSettings;
import unnamed.DataVersions;
import unnamed.LocationTracker;
import unnamed.MapConfigReader;
import unnamed.PISDataCollector;
import unnamed.PisSettings;
import unnamed.PositionEstimator;
import unnamed.UserDbHelper;
import unnamed.ZipExtractor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PositioningTest {

    private final AppHost host = new AppHost();
    private final Application app = Application.getInstance();

    @After
    public void tearDown() throws Exception {
        PosHost.runUntil(4000, () -> false); // the services' pending start tasks (2 s timers) run; then nothing is left running
        MyPISLocatorServicesManager.getInstance().stop_AllServices(app);
        PISDataCollector.getInstance().release(app);
        PosHost.runUntil(500, () -> false);
        host.stop();
        PosHost.freshProcess();
    }

    /** The three beacons of the shipped coreengine.zip, nearest first. */
    static boolean hearBeacons(BluetoothAdapter bt) {
        String uuid = "e2c56db5-dffb-48d2-b050-d0f5a71096e0";
        return PosHost.hear(bt, PosHost.frame(uuid, 1, 1, -59), -60) & PosHost.hear(bt, PosHost.frame(uuid, 1, 2, -59), -70)
                & PosHost.hear(bt, PosHost.frame(uuid, 1, 3, -59), -75);
    }

    /**
     * A device where the app ran before, its positioning settings' URLs on the server stand-in; home, the plan
     * (geoloc type PLANET_INTUS, read when it opens) and back: home asks the permissions and starts the services.
     * Without an update URL no data package is fetched, so no install resets the services while they scan.
     */
    Activity startPositioning(String eventEnd, boolean update) throws Exception {
        host.startServer();
        String base = app.getGlobalPreferences().getString("server_host", null);
        MapConfigReader reader = new MapConfigReader();
        reader.parseMapSettings(app.getAssets().open("renvotia/planet-intus-sdk-settings.json"));
        PisSettings settings = reader.getMapSettings();
        settings.setBundleUpdateUrl(update ? base + "/files/1/renvotia" : null);
        settings.setRangingDataUploadUrl(base + "/renvotia/ranging");
        settings.setRangingDataUploadInterval(1);
        settings.setUserLocationDataUploadUrl(base + "/renvotia/userlocation");
        settings.setUserLocationDataUploadInterval(1);
        settings.parseEventEndDate(eventEnd);
        settings.saveToPreferences(app);
        AppSettings last = AppSettings.load(app);
        last.setLastVersionApp(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        last.save(app);
        Activity main = host.home();
        assertTrue(PosHost.click(main, "Floor plan"));
        host.run(1500);
        main.onBackPressed();
        PosHost.runUntil(4000, () -> false);
        return main;
    }

    @Test
    public void beaconsHeardPlaceTheVisitorOnThePlan() throws Exception {
        BluetoothAdapter bt = PosHost.device();
        Activity main = startPositioning("2099-12-31", false);
        assertTrue(PosHost.click(main, "Floor plan"));
        PosHost.runUntil(1500, () -> false);
        assertTrue(main.findViewById(R.id.imagebutton_map_geoloc).performClick());
        MapGLSurfaceView plan = main.findViewById(R.id.tileMapView1);
        plan.setCurrentSizeX(256); // the GL frame's part (no GL here): the plan image's size
        plan.setCurrentSizeY(256);
        // a result that carries no scan record is heard too, and left out
        assertTrue(PosHost.runUntil(45000, () -> PosHost.hear(bt, null, -80) & hearBeacons(bt) && plan.getGLPointPosition() != null));
        // 48.822808 N 2.291580 E in the plan's box 48.8224..48.8232 N, 2.2910..2.2922 E
        PointF p = plan.getGLPointPosition();
        assertEquals(123.7, p.x, 1);
        assertEquals(125.4, p.y, 1);
    }

    @Test
    public void locationStoppedWithinItsRegistrationDelayGetsNoUpdates() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.start(app);
        tracker.stop();
        long stopped = SystemClock.uptimeMillis();
        PosHost.runUntil(20000, () -> SystemClock.uptimeMillis() - stopped > 3000); // past the 2 s delay
        Thread.sleep(500); // the tracker's own looper runs what fell due
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theServicesFetchAndInstallANewerDataPackage() throws Exception {
        BluetoothAdapter bt = PosHost.device();
        startPositioning("2024-12-31", true); // after the event: no scanning, only the update manager
        // installed, restarted and checked again: up to date
        assertTrue(PosHost.runUntil(20000, () -> DataVersions.loadFromPreferences(app) != null
                && DataVersions.loadFromPreferences(app).getCoreEngineVersion() == 2.0f
                && host.server().requests().stream().filter(r -> r.equals("GET /files/1/renvotia/version.json 200")).count() >= 3));
        assertTrue(host.server().requests().contains("GET /files/1/renvotia/coreengine.zip 200"));
        assertTrue(new File(app.getExternalFilesDir(null), "renvotia/coreengine/PISSystemDB.sqlite").isFile());
        assertTrue(shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void aCutShortDataPackageIsNotReportedAsExtracted() throws Exception {
        byte[] db = new byte[8192];
        new Random(1).nextBytes(db);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("coreengine/PISSystemDB.sqlite"));
            zip.write(db);
        }
        File archive = new File(app.getCacheDir(), "coreengine.zip");
        Files.write(archive.toPath(), Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));
        List<String> reported = new ArrayList<>();
        new ZipExtractor(reported::add).extract(archive, app.getCacheDir());
        assertEquals(Arrays.asList(""), reported); // the callback still runs, with no folder
        assertTrue(archive.isFile()); // kept for another attempt
    }

    @Test
    public void aDatabaseThatCannotBeCopiedIsNotReportedAsInstalled() throws Exception {
        File folder = new File(app.getCacheDir(), "coreengine");
        folder.mkdirs();
        Files.write(new File(folder, "PISSystemDB.sqlite").toPath(), new byte[]{1});
        assertTrue(app.getDatabasePath("PISSystemDB.sqlite").mkdirs()); // a folder stands where the file goes
        List<Integer> reported = new ArrayList<>();
        new PISExtractDataBundle(app, (path, status) -> reported.add(status)).callback(folder.getPath());
        assertEquals(Arrays.asList(0), reported);
    }

    static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void trackingSendsLeaveNoRequestThreadsRunning() throws Exception {
        host.startServer();
        MapConfigReader reader = new MapConfigReader();
        reader.parseMapSettings(app.getAssets().open("renvotia/planet-intus-sdk-settings.json"));
        PisSettings settings = reader.getMapSettings();
        settings.setTrackingDataUploadUrl(app.getGlobalPreferences().getString("server_host", null) + "/renvotia/userlocation");
        settings.saveToPreferences(app);
        PISTrackingDB tracking = PISTrackingDB.getInstance();
        tracking.initialize(app);
        UserDbHelper.getInstance(app).getWritableDatabase().execSQL("CREATE TABLE tracking (_id INTEGER PRIMARY KEY, type_action TEXT, tm_ecriture TEXT,"
                + " type_object TEXT, id_object TEXT, type_target TEXT, id_target TEXT, id_tracking INTEGER)");
        long before = requestThreads();
        for (int i = 1; i <= 3; i++) {
            SQLiteDatabase db = UserDbHelper.getInstance(app).getWritableDatabase();
            db.execSQL("INSERT INTO tracking (type_action, id_tracking) VALUES ('ACTIONCLICK', ?)", new Object[]{i});
            tracking.sendTracking();
            long sent = i;
            assertTrue(PosHost.runUntil(10000, () -> host.server().requests().stream().filter(r -> r.equals("POST /renvotia/userlocation 200")).count() == sent));
        }
        assertTrue(requestThreads() + " request threads", PosHost.runUntil(5000, () -> requestThreads() == before));
        assertEquals(0, tracking.getMaxIdTracking()); // taken by the server, deleted
    }

    @Test
    public void aGeoreferencedEstimateIsRefinedAroundItsGeoreferencedAnchor() {
        ArrayList<PISScanIBeaconScanRecord> scans = new ArrayList<>();
        for (int minor = 1; minor <= 2; minor++) {
            PISScanIBeaconScanRecord record = new PISScanIBeaconScanRecord("e2c56db5-dffb-48d2-b050-d0f5a71096e0", 1, minor);
            record.setTxPower(-59);
            record.setRssi(-69);
            // plan (0, 0), georeferenced (448000, 5408000); method 1 (the nearest beacon's place), refine mode 1, tolerance 0.5
            record.populate(0, 0, "0", 0, 0, 448000, 5408000, 0, 1, 2, 1, 0, 0, 1, 0, 0.5, 0, 0, 0, 0, "", 20, 0, 0, "");
            scans.add(record);
        }
        PISPosition position = new PositionEstimator().locate(scans, null);
        assertEquals(448000, position.get_x(), 1e-6);
        assertEquals(5408000, position.get_y(), 1e-6);
    }

    @Test
    public void nearTheEntranceANotificationShowsAndRangingAndPositionsAreUploaded() throws Exception {
        BluetoothAdapter bt = PosHost.device();
        startPositioning("2099-12-31", false);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertTrue(shadowOf(nm).getAllNotifications() + " " + host.server().requests(), PosHost.runUntil(45000, () -> hearBeacons(bt) && !shadowOf(nm).getAllNotifications().isEmpty()
                && host.server().requests().contains("POST /renvotia/ranging 200")
                && host.server().requests().contains("POST /renvotia/userlocation 200")));
        assertEquals("Welcome", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void rssiFiltersDropOutliers() {
        for (int filter = 0; filter < 3; filter++) {
            PISScanIBeaconScanRecord record = new PISScanIBeaconScanRecord("e2c56db5-dffb-48d2-b050-d0f5a71096e0", 1, 1);
            record.computeFromSamples(filter);
            assertFalse(record.isValid()); // nothing heard
            for (int i = 0; i < 9; i++) {
                record.addRssi(-60);
            }
            record.addRssi(-90);
            record.addRssi(Double.NaN);
            record.computeFromSamples(filter);
            assertTrue(record.isValid());
            assertEquals("filter " + filter, filter == 0 ? -63 : -60, record.getRssi(), filter == 2 ? 1.5 : 0.01);
        }
    }

    @Test
    public void theWeightExponentIsTheEstimatedOverTheReferenceRssi() {
        PISScanIBeaconScanRecord record = new PISScanIBeaconScanRecord("e2c56db5-dffb-48d2-b050-d0f5a71096e0", 1, 1);
        record.setTxPower(-59);
        record.setRssi(-65);
        record.setFallbackValue(1);
        record.setDistance(10);
        assertEquals(79.0 / 59, record.getWeightExponent(-59), 1e-9); // -20 log10(10) - 59 = -79 dBm
        assertEquals(1, record.getWeightExponent(Double.NaN), 0);
        record.setDistance(0); // no estimate at 0 m: the matrix's exponent
        assertEquals(1, record.getWeightExponent(-59), 0);
    }
}
