/*
 * Computes a position from iBeacon scan records on the IntentService worker thread. processBeacons
 * packs a list of records into a START_PROCESS intent with process type 0. onHandleIntent unpacks
 * the list, asks the PositionEstimator for a position and passes any non-empty result to the
 * PositionBroadcaster built in onCreate. The estimator and the last computed position live in
 * fields, so they carry over from one intent to the next. Bound clients get the service instance
 * itself through LocalBinder.
 */
package com.renvotia.CoreEngine.LocationManager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.renvotia.CoreEngine.DataManager.bo.PISAppScanIBeaconSettings;
import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

import java.util.ArrayList;

import unnamed.PisSettings;
import unnamed.PositionBroadcaster;
import unnamed.PositionEstimator;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class PISLocationManagerIService extends IntentService {
    private static final String TAG = PISLocationManagerIService.class.getSimpleName();
    /**
     * Built in onCreate. onHandleIntent skips broadcasting while it is null.
     */
    private PositionBroadcaster positionBroadcaster = null;
    /**
     * Created on the first START_PROCESS intent and reused for every later intent.
     */
    private PositionEstimator positionCalculator;
    /**
     * Read from each intent. Only 0 leads to any work.
     */
    private int processType;
    /**
     * Replaced by each computed position, including empty ones that are not broadcast.
     */
    private PISPosition position = null;
    private PISPosition lastPosition = null;
    private final IBinder binder = new LocalBinder();

    private Handler handler = new Handler();

    /**
     * Returned by onBind, so a bound client can call methods on this service object directly.
     */
    public class LocalBinder extends Binder {
        public PISLocationManagerIService getService() {
            return PISLocationManagerIService.this;
        }
    }

    public PISLocationManagerIService() {
        // IntentService uses this name for its worker thread.
        super("PiLocationManagerIService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action;
        action = intent.getAction();
        if ((action != null) && (action.equals("com.renvotia.CoreEngine.LocationManager.START_PROCESS"))) {
            // A missing extra falls back to 4000, which matches no case, so such an intent does
            // nothing.
            processType = intent.getIntExtra("com.renvotia.CoreEngine.LocationManager.TYPE_PROCESS", 4000);
            if (positionCalculator == null) {
                positionCalculator = new PositionEstimator();
            }
            if (position == null) {
                position = new PISPosition();
            }
            switch (processType) {
                case 0:
                    if (positionCalculator != null) {
                        PisSettings settings = PisSettings.loadFromPreferences(this.getApplicationContext());
                        PISAppScanIBeaconSettings appsettings = PISAppScanIBeaconSettings.getFromPreferences(this.getApplicationContext());
                        ArrayList<PISScanIBeaconScanRecord> records = intent.getParcelableArrayListExtra("com.renvotia.CoreEngine.LocationManager.LIST_IBSCAN");
                        // An empty list produces no new position, and control falls through to the
                        // empty default.
                        if (records.size() > 0) {
                            // The first record's coordinates pick the locate overload. If its
                            // longitude or latitude is infinite or NaN, the app scan settings are
                            // passed as well. For example, a latitude of NaN leads to the
                            // three-argument call, while finite coordinates lead to
                            // locate(records, settings).
                            if ((Double.isInfinite(records.get(0).getLongitude())) || (Double.isInfinite(records.get(0).getLatitude())) || (Double.isNaN(records.get(0).getLongitude())) || (Double.isNaN(records.get(0).getLatitude())))
                                position = new PISPosition(positionCalculator.locate(records, settings, appsettings));
                            else position = new PISPosition(positionCalculator.locate(records, settings));
                            if (positionBroadcaster != null) {
                                if (!position.isEmpty()) {
                                    // Sends the estimator's range, altitude and heading offsets
                                    // and the first record along with the position. The 0 is the
                                    // same process type handled by this case.
                                    positionBroadcaster.broadcastPosition(position, 0, positionCalculator.getRangeOffset(), positionCalculator.getAltitudeOffset(), positionCalculator.getHeadingOffset(), records.get(0));
                                }
                            }
                            break;
                        }
                    }
                default:
            }
        }
    }
    /**
     * Builds the intent for process type 0. A non-empty list is needed for any position to be
     * computed.
     */
    public static void processBeacons(Context context, ArrayList<PISScanIBeaconScanRecord> ibeaconRecords) {
        Intent intent = new Intent(context, PISLocationManagerIService.class).setAction("com.renvotia.CoreEngine.LocationManager.START_PROCESS");
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.TYPE_PROCESS", 0);
        intent.putParcelableArrayListExtra("com.renvotia.CoreEngine.LocationManager.LIST_IBSCAN", ibeaconRecords);
        context.startService(intent);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    @Override
    public void onCreate() {
        // Creates the broadcaster when the service is created, before any intent reaches
        // onHandleIntent.
        positionBroadcaster = new PositionBroadcaster(this);
        super.onCreate();
    }
}
