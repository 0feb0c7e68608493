/*
 * Scans for Bluetooth LE iBeacon frames, turns the matching ones into scan records, ranks them by
 * signal and broadcasts the result lists. A START_SCAN intent arms a one-shot Timer. The service
 * also exposes static entry points (runScanCycle, parseScanRecord, clearProximityDevices,
 * onScanStopped) that helper objects built with the service reference can call to start a radio
 * scan, turn frames into records, process them and re-arm the timer. Scan state, the beacon
 * database handle and its cached lists are instance fields shared by the intent worker thread, the
 * Timer thread and the Handler's looper thread. RESET_SCAN drops that state, and the next intent
 * reloads it.
 */
package com.renvotia.CoreEngine.ScanIBeacon;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.renvotia.CoreEngine.DataManager.bo.PISAppScanIBeaconSettings;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;
import com.renvotia.pisapplication.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import unnamed.BeaconDatabase;
import unnamed.BeaconDao;
import unnamed.BeaconReading;
import unnamed.ScanResultBroadcaster;
import unnamed.BleScanCallback;
import unnamed.LollipopScanCallback;
import unnamed.ScanTimerTask;
import unnamed.ScanStopper;
import unnamed.MessageLog;

/**
 * Intents are handled one at a time on the IntentService worker thread, and onBind also hands
 * clients a LocalBinder.
 */
public class PISScanIBeaconIService extends IntentService {

    private final static String TAG = PISScanIBeaconIService.class.getSimpleName();

    /**
     * Raw list of PISScanIBeaconScanRecord; it stays null until a START_SCAN intent creates it,
     * and beginScan empties it each cycle.
     */
    private ArrayList scanRecords;
    private ScanResultBroadcaster listener = null;
    /**
     * Milliseconds a radio scan runs before ScanStopper is posted; 4000 by default, and the
     * intents' fallback value is also 4000.
     */
    private long scanPeriod = 4000;
    /**
     * Milliseconds between scans; this field starts at 1000, but every intent that sets it falls
     * back to 2000 when the extra is absent.
     */
    private long scanInterval = 1000;
    /**
     * Scales the timer delay; no code in this class changes it, so the delay is scanInterval times
     * 1.
     */
    private int intervalMultiplier = 1;
    private int poorAccurateMin = 2;
    private int poorAccurateMax = 15;
    private BluetoothAdapter bluetoothAdapter;
    private boolean scanning;
    private TimerTask scanTask=null;
    private Timer scanTimer=null;
    private BluetoothAdapter.LeScanCallback leScanCallback=null;
    private ScanCallback scanCallback = null;
    private final IBinder binder = new LocalBinder();
    /**
     * Built at field initialisation, so posted work runs on the looper of the thread that
     * constructed the service, not on the intent worker thread.
     */
    private Handler handler=new Handler();
    private BeaconDatabase database=null;
    private BeaconDao repository=null;
    /**
     * Cached beacons from the repository; processScanResults matches readings against them and can
     * overwrite their fields with calibration values.
     */
    private ArrayList knownBeacons=null;
    private ArrayList lastResults;
    /**
     * Beacon ids that createScanRecord checks with contains against its "uuid+major+minor" string,
     * so only entries in that exact form match.
     */
    private ArrayList filterList=null;

    //Trame Bluetooth
    public final static byte[] IBEACON_PREFIX = {0x2,0x1,0x6,(byte)0x1a,(byte)0xff,(byte)0x4c,(byte)0x0,(byte)0x2,(byte)0x15};
    /**
     * Copy of the strongest record from the latest processing pass.
     */
    private PISScanIBeaconScanRecord bestRecord;

    /**
     * Picks callbacks by API level: from 18 a legacy LeScanCallback is built, and from 21 a
     * ScanCallback is built as well; setScanActive chooses which one it uses.
     */
    public PISScanIBeaconIService() {
        super(TAG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            leScanCallback = new BleScanCallback(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scanCallback=new LollipopScanCallback(this);
            }
        } else {
            leScanCallback = null;
            scanCallback=null;
        }
    }

    /**
     * Returns a record only for an iBeacon frame with negative rssi that passes the id filter, and
     * null otherwise; the rssi is used only as that gate and is not passed to the record.
     */
    private PISScanIBeaconScanRecord createScanRecord(BluetoothDevice device, int rssi, byte[] scanBytes)
    {
        PISScanIBeaconScanRecord rec=null;

        // A frame shorter than the prefix is zero-padded by copyOfRange and cannot match, because
        // the prefix ends in a nonzero byte; a matching frame shorter than 30 bytes makes the
        // field reads below throw ArrayIndexOutOfBoundsException.
        if (Arrays.equals(IBEACON_PREFIX, Arrays.copyOfRange(scanBytes, 0, IBEACON_PREFIX.length)))
        {
            byte[] btuuid= Arrays.copyOfRange(scanBytes, IBEACON_PREFIX.length, IBEACON_PREFIX.length+16);
            int offset = IBEACON_PREFIX.length+16;
            // Fields follow the 9 prefix bytes and the 16 UUID bytes, starting at offset 25; major
            // and minor are big-endian unsigned, e.g. bytes 0x01,0x02 give 258, and the mask
            // strips sign extension so 0xFF,0x00 gives 65280.
            int major=(scanBytes[offset]<<8) & 0xff00;
            major |= (scanBytes[offset+1]) & 0xff;
            int minor=(scanBytes[offset+2]<<8) & 0xff00;
            minor |= (scanBytes[offset+3]) & 0xff;
            // The power byte is read signed, so 0xC5 becomes -59.0.
            Double txpower = (double) scanBytes[offset+4];

            Log.i(TAG, "PIS UUID2:"+bytesToUuid(btuuid));
            // grab the identifier thing.
            String uuid=bytesToUuid(btuuid);
            String id = new String(uuid.toLowerCase() + "+" + String.valueOf(major) + "+" + String.valueOf(minor));
            // Frames whose lowercase UUID equals the configured filter string are not written to
            // the message log; all others are logged as "IB:" plus the id.
            if (!uuid.toLowerCase().contentEquals(getString(R.string.pis_uuid_filter))) {
                MessageLog.getInstance().add("IB:" + id);
            }
            // Filtre le nombre de beacon
            if (filterList==null) {
                // Loaded lazily in case RESET_SCAN cleared the list; with no repository it stays
                // null, which means no filtering.
                if (repository!=null) filterList=new ArrayList<>(repository.getBeaconIds());
                else filterList=null;
            }
            // Ne creer que les beacon non null
            if (rssi<0) {
                // A null filter accepts every beacon, while a present but empty filter accepts
                // none; rssi 0 or above is always rejected.
                if (filterList!=null) {
                    if (filterList.size() > 0 && filterList.contains(id))
                        rec = new PISScanIBeaconScanRecord(device, uuid.toLowerCase(), minor, major, txpower);
                }
                else
                    rec = new PISScanIBeaconScanRecord(device, uuid.toLowerCase(), minor, major, txpower);
            }
        }
        return rec;
    }

    /**
     * Reads two big-endian longs as the most and least significant UUID halves, so exactly 16
     * bytes are needed; fewer throws BufferUnderflowException.
     */
    private String bytesToUuid(byte[] bs) {
        ByteBuffer bb = ByteBuffer.wrap(bs);
        UUID uuid = new UUID(bb.getLong(), bb.getLong());
        return uuid.toString();
    }

    public static Timer getScanTimer(PISScanIBeaconIService ib) {
        return ib.scanTimer;
    }

    public static ArrayList getScanRecords(PISScanIBeaconIService ib) {
        return ib.scanRecords;
    }

    /**
     * Starts or stops the radio scan for the current API level; the scanning flag is set before
     * the call, so it records the request even when the call throws and the exception is only
     * logged.
     */
    private void setScanActive(boolean enabled)
    {
        try {
            if (enabled) {
                // The stop is scheduled before the scan starts, so with the default period a
                // ScanStopper runs about 4000 ms later even if starting fails.
                handler.postDelayed(new ScanStopper(this), this.scanPeriod);
                try {
                    scanning = true;
                    // API 18 to 20 uses the adapter's legacy startLeScan, and 21 and later use the
                    // BluetoothLeScanner with the ScanCallback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (bluetoothAdapter != null && leScanCallback != null) {
                            bluetoothAdapter.startLeScan(leScanCallback);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (bluetoothAdapter != null && scanCallback != null) {
                            bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
                        }
                    }
                }
                catch (Exception ex){
                    Log.e(TAG,"PIS (intern) Error start Bel Scan:"+ex.getMessage());
                }
            } else {
                try {
                    scanning = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (bluetoothAdapter != null && leScanCallback != null) {
                            // Stopping is skipped while the adapter reports STATE_OFF.
                            if(bluetoothAdapter.getState()!=BluetoothAdapter.STATE_OFF)
                                bluetoothAdapter.stopLeScan(leScanCallback);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (bluetoothAdapter != null && scanCallback != null) {
                            if(bluetoothAdapter.getState()!=BluetoothAdapter.STATE_OFF)
                                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "PIS (intern) Error stop ble Scan:" + ex.getMessage());
                }
            }
        }
        finally {
        }
    }

    /**
     * Idempotent per intent: each resource is created only while its field is null, so repeated
     * intents reuse the open database and the cached lists until RESET_SCAN nulls them.
     */
    private void initialize()
    {
        // Create database here
        if (database==null) database = BeaconDatabase.getInstance(getApplicationContext());
        // Without a repository both caches are forced to null, which later means no known-beacon
        // matching and no id filtering.
        if (database!=null && repository==null) repository = new BeaconDao(database);
        if (repository!=null) {
            if (knownBeacons==null) knownBeacons = new ArrayList<>(repository.getBeacons());
            if (filterList==null) filterList = new ArrayList<>(repository.getBeaconIds());
        }
        else {
            knownBeacons=null;
            filterList=null;
        }
        if (bluetoothAdapter==null)
        {
            Log.d(TAG,"PIS (intern) get BlueToothAdapter");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
    }

    /**
     * Fetches the adapter if initialize could not, then empties scanRecords and starts a radio
     * scan; scanRecords must already exist, which START_SCAN ensures.
     */
    private void beginScan()
    {
        if (bluetoothAdapter==null)
        {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2) {
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
        if (bluetoothAdapter!=null)
        {
            try {
                if (bluetoothAdapter != null) {
                    // Emptying first means processScanResults later sees only frames from this
                    // scan period.
                    scanRecords.clear();
                    setScanActive(true);
                }
            }
            catch (Exception ex) {
            }
            finally {
                scanRecords.clear();
            }
        }
    }

    /**
     * Re-arms the cycle as a single delayed run, e.g. 2000 × 1 = 2000 ms after the call.
     */
    private void schedulePeriodicScan()
    {
        // On arrete d'abord le scan en cours
        stopScanning();
        if (scanTask==null) scanTask=new ScanTimerTask(this);
        if (scanTask!=null) {
            if (scanTimer==null) scanTimer=new Timer();
            // A java.util.Timer cannot schedule a cancelled or already scheduled TimerTask, and a
            // cancelled Timer takes no new tasks, so the stop call above and the fresh objects are
            // required before each schedule.
            scanTimer.schedule(scanTask,this.scanInterval*this.intervalMultiplier);
        }
    }

    /**
     * Acts only while a task is held: it ends the radio scan, cancels the pending task and timer,
     * and nulls both so the next schedule builds new ones.
     */
    private void stopScanning()
    {
        if (scanTask!=null) {
            setScanActive(false);
            scanTask.cancel();
            if (scanTimer != null) {
                scanTimer.cancel();
                scanTimer.purge();
            }
            scanTask = null;
            scanTimer = null;
            Log.i(TAG,"PIS demande d'arret");
        }
    }

    /**
     * Works out the list to broadcast from the records collected in the last scan period, then
     * keeps it in lastResults.
     */
    private void processScanResults()
    {
        // Works on a snapshot, so the loop and the sort see a fixed list even if more records are
        // added meanwhile.
        ArrayList records=new ArrayList<>(scanRecords);
        PISScanIBeaconScanRecord tmpRec;
        int pos;
        ArrayList<PISScanIBeaconScanRecord> recs = new ArrayList<>();
        // Parametre de calibration
        PISAppScanIBeaconSettings calibrationParams=PISAppScanIBeaconSettings.getFromPreferences(getApplicationContext());

        for (int i=0;i<records.size();i++)
        {
            PISScanIBeaconScanRecord myRec=(PISScanIBeaconScanRecord) records.get(i);
            BeaconReading tempBeacon=new BeaconReading(myRec.getUuid(),myRec.getMajor(),myRec.getMinor());
            if (knownBeacons!=null) {
                // The match relies on BeaconReading.equals; unknown beacons keep their raw values
                // but are still sorted and broadcast.
                int pos2=knownBeacons.indexOf(tempBeacon); // Cherche si le beacon est connu
                if (pos2!=-1)  // Le beacon est connu dans la matrice
                {
                    tempBeacon=(BeaconReading) knownBeacons.get(pos2);
                    // Applique les parametre stocker dans le preference manager
                    if (calibrationParams!=null && calibrationParams.is_appForceScanBeaconSettings()) {
                        // These setters change the object held in knownBeacons, so the forced
                        // calibration values stay in the cache for later cycles until RESET_SCAN
                        // clears it.
                        tempBeacon.setChannel(calibrationParams.get_appBeacon_1());
                        tempBeacon.setVersion(calibrationParams.get_appControl_1());
                        tempBeacon.setSizeX(calibrationParams.get_appCtrl1_seuil());

                        tempBeacon.setWidth(calibrationParams.get_appControl_2());
                        tempBeacon.setSizeY(calibrationParams.get_appCtrl2_seuil());

                        tempBeacon.setZOffset(calibrationParams.get_appControl_3());
                        tempBeacon.setAccuracy(calibrationParams.get_appCtrl3_seuil());

                        tempBeacon.setRssi(calibrationParams.get_appMapmatching());
                        tempBeacon.setDistance(calibrationParams.get_appMatch_seuil());

                        tempBeacon.setCadence(calibrationParams.get_appMloc());
                        tempBeacon.setSteps(calibrationParams.get_appMscan());

                        tempBeacon.setSpeed(calibrationParams.get_appN());
                        tempBeacon.setPacketCount(calibrationParams.get_appMaverage());
                    }
                    ((PISScanIBeaconScanRecord)records.get(i)).setFromRecord(tempBeacon); // Applique les préférences connues
                    ((PISScanIBeaconScanRecord)records.get(i)).computeFromSamples(tempBeacon.getPacketCount()); // Comptue la mesure
                }
            }
        }

        // With no records the branch is skipped and an empty list is still broadcast and stored in
        // lastResults.
        if (records.size()>0) {
            try {
                try {
                    // Strongest signal first, e.g. rssi -60 comes before -80, so element 0 is the
                    // best record.
                    Collections.sort(records, new AverageComparator());
                    if (listener!=null) this.listener.broadcastRawScanReady(records);
                    bestRecord=new PISScanIBeaconScanRecord((PISScanIBeaconScanRecord)records.get(0));
                    int mapRow=bestRecord.getMapRowIndex();
                    if (mapRow==1) {     // Le signal est exploitable
                        // Map row 1 forwards every record, and any row other than 0 or 1 does the
                        // same.
                        recs=new ArrayList<>(records);
                    }
                    else if (mapRow==0) {  // Le signal mérite d'aller en base pour apparier le signal
                        if (repository!=null) {
                            // Map row 0 asks the repository for the beacons paired with the best
                            // one; with no repository recs stays empty and an empty list is
                            // broadcast.
                            ArrayList<PISScanIBeaconScanRecord> beaconMatch=new ArrayList<>(repository.getBeaconMatrix(bestRecord.getUuid(), bestRecord.getMinor(), bestRecord.getMajor()));
                            if (beaconMatch.size()>0) {
                                // Le premier est le x-mattée
                                recs.add(bestRecord);

                                // Ajoute le reste de la liste
                                for (int i=0; i<beaconMatch.size();i++)
                                {
                                    // indexOf relies on PISScanIBeaconScanRecord.equals; paired
                                    // beacons that were not heard in this scan are skipped.
                                    pos=records.indexOf(beaconMatch.get(i));  // Verifie les UUIID
                                    if (pos!=-1) {
                                        tmpRec = (PISScanIBeaconScanRecord)records.get(pos);
                                        tmpRec.setFallbackValue(beaconMatch.get(i).estimateDistance(Double.NaN));
                                        // The stored offset is added to the heard value, e.g. -70
                                        // plus 5 gives -65; the fallback is whatever
                                        // estimateDistance returns when given NaN.
                                        tmpRec.setRssi(tmpRec.getRssi() + beaconMatch.get(i).getRssi());
                                        recs.add(tmpRec);
                                    }
                                }
                            }
                            // Non exploitable
                            else recs = new ArrayList<>(records);
                        }
                    }
                    else recs= new ArrayList<>(records);
                } catch (Exception ex) {
                    // On any failure the method returns before broadcasting, so listeners get
                    // nothing this cycle and lastResults keeps its previous value.
                    Log.e(TAG, "PIS (intern) Error process scan:" + ex.getMessage());
                    return;
                }
            } finally {
            }
        }
        // Broadcast un message a qui de droit
        if (listener!=null) listener.broadcastScanReady(recs);
        // Sauvegarde la derniere liste
        if (recs!=null) lastResults=new ArrayList<>(recs);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The broadcaster is created before the superclass setup, so it already exists when the
        // first intent is handled.
        listener=new ScanResultBroadcaster(this);
        super.onCreate();
    }

    /**
     * When the intent queue drains, IntentService stops itself unless a client is bound, and this
     * is where the timer and radio scan end.
     */
    @Override
    public void onDestroy() {
        // The timer, the scan callbacks and the radio scan end with the service.
        stopScanning();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Intents are ignored below API 18 or without an action; each action string is compared on
        // its own, but since they differ at most one branch runs.
        final String action = intent.getAction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                action!=null)
        {
            // Runs for every accepted intent so that database, caches and adapter are reloaded
            // after a RESET_SCAN.
            initialize();
            if (action.equals("com.renvotia.CoreEngine.ScanIBeacon.START_SCAN")) {
                // Extras fall back to 2000 ms, 4000 ms, 2 and 15.
                this.scanInterval = intent.getLongExtra("com.renvotia.CoreEngine.ScanIBeacon.INTERVAL_SCAN", 2000);
                this.scanPeriod = intent.getLongExtra("com.renvotia.CoreEngine.ScanIBeacon.PERIOD_SCAN", 4000);
                this.poorAccurateMin = intent.getIntExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATE_SCAN", 2);
                this.poorAccurateMax = intent.getIntExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATEMAX_SCAN", 15);
                scanRecords = new ArrayList<>();
                // scanRecords must be created before the first cycle, because beginScan clears it
                // without a null check.
                schedulePeriodicScan();
                Log.d(TAG, "PIS (intern) Start scan Beacons");
            }
            if (action.equals("com.renvotia.CoreEngine.ScanIBeacon.STOP_SCAN")) {
                this.scanInterval = intent.getLongExtra("com.renvotia.CoreEngine.ScanIBeacon.INTERVAL_SCAN", 2000);
                this.scanPeriod = intent.getLongExtra("com.renvotia.CoreEngine.ScanIBeacon.PERIOD_SCAN", 4000);
                this.poorAccurateMin = intent.getIntExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATE_SCAN", 2);
                this.poorAccurateMax = intent.getIntExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATEMAX_SCAN", 15);
                // Records are dropped before stopping, so no stale frames remain for a later
                // start.
                if (scanRecords!=null) scanRecords.clear();
                stopScanning();
                Log.d(TAG, "PIS (intern) Stop scan Beacons");
            }
            if (action.equals("com.renvotia.CoreEngine.ScanIBeacon.INIT_SCAN")) {
                // This action and the POORACCURATE_SCAN and SAVEBATTERY_SCAN actions only store
                // parameters: the new interval applies at the next schedulePeriodicScan, and the
                // new period at the next scan start.
                this.scanInterval = intent.getLongExtra("com.renvotia.CoreEngine.ScanIBeacon.INTERVAL_SCAN", 2000);
                this.scanPeriod = intent.getLongExtra("com.renvotia.CoreEngine.ScanIBeacon.PERIOD_SCAN", 4000);
                this.poorAccurateMin = intent.getIntExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATE_SCAN", 2);
                this.poorAccurateMax = intent.getIntExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATEMAX_SCAN", 15);
                Log.d(TAG, "PIS (intern) init scan");
            }
            if (action.equals("com.renvotia.CoreEngine.ScanIBeacon.RESET_SCAN"))
            {
                if (scanRecords!=null) scanRecords.clear();
                // Scanning stops before the database is closed, so a pending cycle cannot reach
                // the closed repository through this service's timer.
                stopScanning();
                // Clos
                if (database!=null) {
                    // The cached lists are also dropped below; initialize rebuilds all of them on
                    // the next intent.
                    database.close();
                    database=null;
                }
                if (repository!=null) repository=null;
                if (knownBeacons!=null) {
                    knownBeacons.clear();
                    knownBeacons=null;
                }
                if (filterList!=null) {
                    filterList.clear();
                    filterList=null;
                }
                Log.d(TAG, "PIS (intern) Reset Scan Beacon");
            }
            if (action.equals("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATE_SCAN"))
            {
                // Stores the same four values as INIT_SCAN without touching the running cycle.
                this.scanInterval = intent.getLongExtra("com.renvotia.CoreEngine.ScanIBeacon.INTERVAL_SCAN", 2000);
                this.scanPeriod = intent.getLongExtra("com.renvotia.CoreEngine.ScanIBeacon.PERIOD_SCAN", 4000);
                this.poorAccurateMin = intent.getIntExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATE_SCAN", 2);
                this.poorAccurateMax = intent.getIntExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATEMAX_SCAN", 15);
                Log.d(TAG, "PIS (intern) Poor accurate scan Beacon");
            }
            if (action.equals("com.renvotia.CoreEngine.ScanIBeacon.SAVEBATTERY_SCAN"))
            {
                this.scanInterval = intent.getLongExtra("com.renvotia.CoreEngine.ScanIBeacon.INTERVAL_SCAN", 2000);
                this.scanPeriod = intent.getLongExtra("com.renvotia.CoreEngine.ScanIBeacon.PERIOD_SCAN", 4000);
                this.poorAccurateMin = intent.getIntExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATE_SCAN", 2);
                this.poorAccurateMax = intent.getIntExtra("com.renvotia.CoreEngine.ScanIBeacon.POORACCURATEMAX_SCAN", 15);
                Log.d(TAG, "PIS (intern) Save battery scan Beacon");
            }
      }
    }

    /**
     * Orders records by rssi for processScanResults.
     */
    class AverageComparator implements Comparator {

        private AverageComparator() {
        }

        public int compareAverage(PISScanIBeaconScanRecord b1, PISScanIBeaconScanRecord b2) {
            int response = 1;
            try {
                // Descending order, NaN last; equal values give 0.
                response = Double.compare(-b1.getRssi(), -b2.getRssi());
            } catch (Exception ex) {
                // If reading a value throws, the pair is logged and ordered as 1.
                Log.e(PISScanIBeaconIService.getTag(), "PIS b1avg:" + b1.getRssi() + "b2avg:" + b2.getRssi());
            }
            return response;
        }

        // Orders records by descending average value
        @Override
        public int compare(Object o1, Object o2) {
            PISScanIBeaconScanRecord beacon1 = (PISScanIBeaconScanRecord) o1;
            PISScanIBeaconScanRecord beacon2 = (PISScanIBeaconScanRecord) o2;
            return compareAverage(beacon1, beacon2);
        }
    }

    /**
     * Gives clients in the same process a direct reference to this running service.
     */
    public class LocalBinder extends Binder {

        public PISScanIBeaconIService getService() {
            return PISScanIBeaconIService.this;
        }
    }

    // Accesseur
    public static String getTag()
    {
        return TAG;
    }

    /**
     * Sets only the flag and returns the value it was given; no radio call is made.
     */
    public static boolean setScanPhase(PISScanIBeaconIService ibIntent, boolean scanning)
    {
        ibIntent.scanning = scanning;
        return scanning;
    }

    public static BluetoothAdapter getBluetoothAdapter(PISScanIBeaconIService ibIntent)
    {
        return ibIntent.bluetoothAdapter;
    }

    public static BluetoothAdapter.LeScanCallback getLeScanCallback(PISScanIBeaconIService ibIntent){
        return ibIntent.leScanCallback;
    }

    public static ScanCallback getScanCallback(PISScanIBeaconIService ibIntent){
        return ibIntent.scanCallback;
    }

    // Schedules scans based on the defined scan interval and scan period
    public static void onScanStopped(PISScanIBeaconIService ibIntent) {
        // Re-arming goes through schedulePeriodicScan, which first cancels any held task and
        // timer.
        ibIntent.schedulePeriodicScan();
    }

    /**
     * These setters replace the fields that stopScanning cancels and schedulePeriodicScan reuses,
     * so a replacement timer or task must not already be cancelled.
     */
    public static Timer setScanTimer(PISScanIBeaconIService ibIntent, Timer timer) {
        ibIntent.scanTimer=timer;
        return timer;
    }

    public static TimerTask setScanTask(PISScanIBeaconIService ibIntent, TimerTask task) {
        ibIntent.scanTask=task;
        return task;
    }

    /**
     * Starts one radio scan period through beginScan.
     */
    public static void runScanCycle(PISScanIBeaconIService ibIntent){
        ibIntent.beginScan();
    }

    /**
     * Runs the full processing pass and broadcasts its result.
     */
    public static void clearProximityDevices(PISScanIBeaconIService ibIntent) {
        ibIntent.processScanResults();
    }

    public static TimerTask getScanTask(PISScanIBeaconIService ibIntent) {
        return ibIntent.scanTask;
    }

    /**
     * Delegates to createScanRecord, so null comes back for frames that are not iBeacon frames or
     * are filtered out.
     */
    public static PISScanIBeaconScanRecord parseScanRecord(PISScanIBeaconIService ibIntent, BluetoothDevice device, int rssi, byte[] scanBytes){
        return ibIntent.createScanRecord(device, rssi, scanBytes);
    }
}
