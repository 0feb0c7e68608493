/*
 * Ranges iBeacon-layout beacons in one fixed UUID region through AltBeacon and runs stored beacon
 * triggers against each scan. The constructor configures scan timing and the parser, then starts a
 * looper thread that creates mHandler, binds to the beacon service and loads the triggers from the
 * DAO. Ranging callbacks post the latest beacon collection to that handler, replacing any
 * unprocessed one, so trigger evaluation and module refreshes both run on that one thread, where
 * mBeaconTriggers is read and rebuilt. A trigger whose action condition is true fires its action
 * URIs, records a stat and bumps its count; a true count condition only bumps the count.
 */
package com.alsadex.beacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.alsadex.Application;
import com.alsadex.guri.GUri;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.CollectionsUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

import timber.log.Timber;

public class GEBeaconManagerImpl implements GEBeaconManager {

    /**
     * Application-wide AltBeacon instance, configured once in the constructor.
     */
    private BeaconManager mBeaconManager;
    private BackgroundPowerSaver mBackgroundPowerSaver;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Cached from shared preferences and only ever set to true in this class, so the Bluetooth
     * prompt is shown at most once across restarts.
     */
    private boolean mBluetoothAsked;

    private Region mRegion;
    /**
     * Ranging is started on this clone; mRegion itself is not handed to the beacon manager in this
     * class.
     */
    private Region mRegionCloned;

    /**
     * Assigned on the looper thread but read from notifyUpdate and ranging callbacks on other
     * threads; volatile makes the assignment visible there. It stays null until that thread has
     * run.
     */
    private volatile Handler mHandler;

    private List<BeaconModule> mBeaconModules;
    /**
     * Flattened from all modules by mRunnableRefreshModules; it is only cleared and refilled on
     * the handler thread, the same thread that iterates it in handleNewScan.
     */
    private List<BeaconTrigger> mBeaconTriggers = new ArrayList<>();

    private static final int MESSAGE_NEW_SCAN = 1;

    private static final String PREFERENCES_BLUETOOTH_ASKED = "preferences_asked_bluetooth";

    /**
     * Empty scans are ignored so they do not remove a pending non-empty scan from the handler
     * queue.
     */
    private RangeNotifier mRangeNotifier = new RangeNotifier() {

        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
            if (!CollectionsUtils.isEmpty(beacons)) {
                sendNewScan(beacons);
            }
        }
    };

    private BeaconConsumer mRangeBeaconConsumer = new BeaconConsumer() {

        @Override
        public void onBeaconServiceConnect() {
            // The notifier must be registered before ranging starts so that the first results are
            // delivered.
            mBeaconManager.setRangeNotifier(mRangeNotifier);

            try {
                mBeaconManager.startRangingBeaconsInRegion(mRegionCloned);
            } catch (RemoteException e) {
                // On failure ranging is not started and the error is only logged.
                Timber.e(e, "startRange error");
            }
        }

        @Override
        public Application getApplicationContext() {
            // The consumer binds and unbinds the beacon service through the Application context
            // rather than an Activity.
            return GEBeaconManagerImpl.this.getApplicationContext();
        }

        @Override
        @DebugLog
        public void unbindService(ServiceConnection serviceConnection) {
            getApplicationContext().unbindService(serviceConnection);
        }

        @Override
        @DebugLog
        public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
            return getApplicationContext().bindService(intent, serviceConnection, i);
        }
    };

    private Runnable mRunnableRefreshModules = new Runnable() {

        @Override
        public void run() {
            // Reloads every module from the DAO session, replacing the previous list.
            mBeaconModules = Application.getInstance().
                    getCurrentDaoSession().getBeaconModuleDao().loadAll();

            // Clearing first means triggers of removed modules disappear instead of accumulating
            // across refreshes.
            mBeaconTriggers.clear();
            for (BeaconModule beaconModule : mBeaconModules) {
                mBeaconTriggers.addAll(beaconModule.getBeaconTriggerList());
            }
        }
    };

    public GEBeaconManagerImpl() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Read once here; later changes go through setBluetoothAsked, which updates both the field
        // and the preference.
        mBluetoothAsked = bluetoothAlreadyAsked();

        mBackgroundPowerSaver = new BackgroundPowerSaver(getApplicationContext());
        mBeaconManager = BeaconManager.getInstanceForApplication(Application.getInstance());

        // Each cycle scans for 1100 ms then waits 5500 ms, about 6.6 s per cycle, with the same
        // timing in foreground and background.
        mBeaconManager.setForegroundScanPeriod(1100);
        mBeaconManager.setForegroundBetweenScanPeriod(5500);
        mBeaconManager.setBackgroundScanPeriod(1100);
        mBeaconManager.setBackgroundBetweenScanPeriod(5500);

        BeaconParser iBeaconParser = new BeaconParser()
                .setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        // Added to the manager's parser list so beacons in this layout are reported to the range
        // notifier.
        mBeaconManager.getBeaconParsers().add(iBeaconParser);

        // A dedicated looper thread owns mHandler. Until the handler is assigned here, sendNewScan
        // would hit a null mHandler, and notifyUpdate leaves the load to the refresh below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare must run before the no-argument Handler constructor, which
                // attaches to the current thread's looper.
                Looper.prepare();

                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case MESSAGE_NEW_SCAN:
                                handleNewScan((Collection<Beacon>) msg.obj);
                                break;
                        }
                    }
                };

                // The region must exist before binding, because onBeaconServiceConnect starts
                // ranging on mRegionCloned.
                initRegion();
                startRange();

                // The refresh is queued before the loop starts and runs as soon as Looper.loop
                // begins processing.
                sendRefreshModules();

                // Blocks for the life of the thread, dispatching scans and refreshes one at a
                // time.
                Looper.loop();
            }
        }).start();
    }

    /**
     * Each trigger is checked separately and its exceptions are logged, so a malformed expression
     * (for example an unknown character or a non-numeric parameter) does not stop the remaining
     * triggers.
     */
    private void handleNewScan(Collection<Beacon> beaconList) {
        if (!CollectionsUtils.isEmpty(beaconList)) {
            for (BeaconTrigger beaconTrigger : mBeaconTriggers) {
                try {
                    checkTrigger(beaconTrigger, beaconList);
                } catch (Exception e) {
                    Timber.e(e, "Error while checking trigger %s", beaconTrigger.toString());
                }
            }
        }
    }

    /**
     * The count condition is evaluated only when the action condition is false. Example: with
     * count 2 and action "beacon(ID)&countLT(3)", a scan containing ID gives T&T, the actions fire
     * and incrementCount is called; on the next scan countLT(3) is false.
     */
    private void checkTrigger(BeaconTrigger beaconTrigger, Collection<Beacon> beaconList) {
        if (fastCheck(beaconTrigger, beaconList)) {
            GEFunctionEvaluator geFunctionEvaluator = new GEFunctionEvaluator(beaconTrigger,
                    beaconList);

            boolean shouldIncrementCount = false;
            if (Evaluator.evaluate(beaconTrigger.getTriggerAction(), geFunctionEvaluator)) {
                Timber.d("Trigger %s triggered!", beaconTrigger.getName());

                launchActions(beaconTrigger);

                StatsManager.getInstance().saveBeaconTriggered(
                        Application.getInstance().getEventId(), beaconTrigger.getId());

                shouldIncrementCount = true;
            } else if (Evaluator.evaluate(beaconTrigger.getTriggerCount(), geFunctionEvaluator)) {
                shouldIncrementCount = true;
            }

            if (shouldIncrementCount) {
                beaconTrigger.incrementCount();
                // This timestamp is what GEFunctionEvaluator.interval measures the elapsed time
                // from.
                beaconTrigger.setLastTriggerTimestamp(System.currentTimeMillis());
                beaconTrigger.update();
            }
        }
    }

    private void launchActions(BeaconTrigger beaconTrigger) {
        for (String actionUri : beaconTrigger.getActions()) {
            // Each action string is parsed as a GUri and fired with the application context.
            GUri.from(actionUri).fire(getApplicationContext());
        }
    }

    /**
     * Perform a ridiculously fast check to test if something is possible.
     * This check does not check if the operations are possible or not, only
     * if a beacon is in the list and it's not necessary to perform any expensive
     * evaluation, i.e. no DB access or numerical symbolic computations.
     */
    private boolean fastCheck(BeaconTrigger beaconTrigger, Collection<Beacon> beaconList) {
        // A plain substring test on the raw expression text; since formatted ids are upper-case, a
        // trigger whose text writes an id in lower case never passes this check.
        for (Beacon beacon : beaconList) {
            String beaconId = BeaconUtils.formatBeacon(beacon);

            if (beaconTrigger.getTriggerAction().contains(beaconId)
                    || beaconTrigger.getTriggerCount().contains(beaconId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Prevent multiple call
     */
    private void sendRefreshModules() {
        // Removing first and then posting at the front keeps at most one queued refresh and runs
        // it ahead of any pending scan.
        mHandler.removeCallbacks(mRunnableRefreshModules);

        mHandler.postAtFrontOfQueue(mRunnableRefreshModules);
    }

    /**
     * Send a MESSAGE_NEW_SCAN, and remove any pending MESSAGE_NEW_SCAN.
     *
     * @param beaconList A list of beacon to send
     */
    private void sendNewScan(Collection<Beacon> beaconList) {
        // Only the newest collection waits in the queue; an older scan not yet handled is dropped.
        mHandler.removeMessages(MESSAGE_NEW_SCAN);
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_NEW_SCAN, beaconList));
    }

    private void initRegion() {
        // Major and minor are null, so ranging matches any major and minor under this UUID.
        mRegion = new Region("com.alsadex.beaconregion",
                Identifier.parse("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0"),
                null,
                null);

        mRegionCloned = mRegion.clone();
    }

    @Override
    public void notifyUpdate(long eventId) {
        if (mHandler != null) {
            sendRefreshModules();
        }
    }

    @DebugLog
    private void startRange() {
        // Binding is asynchronous; ranging begins later in onBeaconServiceConnect.
        mBeaconManager.bind(mRangeBeaconConsumer);
    }

    public Application getApplicationContext() {
        return Application.getInstance();
    }

    @Override
    public void askForBluetoothIfNeeded(Activity activity, Callbacks callbacks) {
        // Asks only when it has never asked before and the adapter is off or turning off.
        if (!mBluetoothAsked && (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF
                || mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF)) {

            callbacks.askBluetooth(AppMsgUtils.makeAskBluetooth(activity));
            // Recorded right after the callback so the prompt is not repeated, even if the user
            // declines.
            setBluetoothAsked(true);
        }
    }

    private void setBluetoothAsked(boolean asked) {
        mBluetoothAsked = asked;
        // apply() writes the preference asynchronously; the field already holds the new value for
        // this session.
        getApplicationContext()
                .getPreferences()
                .edit()
                .putBoolean(PREFERENCES_BLUETOOTH_ASKED, asked)
                .apply();
    }

    private boolean bluetoothAlreadyAsked() {
        // Defaults to false, so a fresh install has never asked.
        return getApplicationContext().getPreferences().getBoolean(PREFERENCES_BLUETOOTH_ASKED, false);
    }
}
