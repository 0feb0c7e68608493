/*
 * Singleton that loads stored push notifications in init and tests every raw beacon batch against
 * them. notifyRawIBeaconFound copies a non-empty batch and passes it to matchBeacons, which
 * compares each labelled record on the first record's floor with every notification; filtered
 * batches from notifyIBeaconFound are ignored. A match needs the notification's beacon list to
 * contain "ALL" or the record's map label, and isTriggeredNow to accept the record's distance.
 * Until init has loaded the list, and after release, geoNotifications is null and batches change
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;
import com.renvotia.pisapplication.PISAppClass;

import java.util.ArrayList;

/**
 * Matches raw beacon scans against the geo notifications stored in the database
 * and shows the notifications that are triggered.
 */
public class GeoNotificationMatcher implements IBeaconListener {
    private static final String TAG = GeoNotificationMatcher.class.getSimpleName();
    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * one set of helpers and notifications.
     */
    private static GeoNotificationMatcher INSTANCE = new GeoNotificationMatcher();
    private DatabaseHelper database = null;
    private UserDbHelper userDbHelper = null;
    private NotificationDao notifier = null;
    private Context context = null;
    /**
     * Holds PushNotification objects copied from the DAO in init; the list is reloaded on each
     * init call.
     */
    private ArrayList geoNotifications = null;

    private void matchBeacons(ArrayList currentRecords) {

        Log.i(TAG, "nb beacon Raw:" + currentRecords.size());
        if (geoNotifications != null && geoNotifications.size() > 0) {
            // The first record fixes the reference floor: if that record is on floor 2, a labelled
            // beacon on floor 3 in the same batch never triggers anything.
            PISScanIBeaconScanRecord currentLevelRecord = new PISScanIBeaconScanRecord((PISScanIBeaconScanRecord) currentRecords.get(0));
            // Every record is tried against every notification, so one notification can match
            // several beacons in a batch; isTriggeredNow and saveNotification decide whether each
            // match fires.
            for (int i = 0; i < currentRecords.size(); i++) {
                for (int n = 0; n < geoNotifications.size(); n++) {
                    if (((PISScanIBeaconScanRecord) currentRecords.get(i)).getMapLabel() != null) {
                        if (currentLevelRecord.getMapFloor() == ((PISScanIBeaconScanRecord) currentRecords.get(i)).getMapFloor()) {
                            if (((PushNotification) geoNotifications.get(n)).getBeaconList().contains("ALL")) {
                                Log.i(TAG, "NOTIFY" + ((PushNotification) geoNotifications.get(n)).getNotificationId() + " code beacon:" + ((PISScanIBeaconScanRecord) currentRecords.get(i)).getMapLabel() + " dist:" + ((PISScanIBeaconScanRecord) currentRecords.get(i)).computeDistance());
                                if (((PushNotification) geoNotifications.get(n)).isTriggeredNow(((PISScanIBeaconScanRecord) currentRecords.get(i)).computeDistance())) {
                                    // record the geo nofication
                                    if (notifier.saveNotification(((PushNotification) geoNotifications.get(n)))) {
                                        // getExtra1 is passed as the id argument, which
                                        // NotificationHelper uses as the notification's number.
                                        NotificationHelper.showNotification(context, ((PushNotification) geoNotifications.get(n)).getExtra1(), ((PushNotification) geoNotifications.get(n)));
                                        if (PISAppClass.getInstance().get_GeoNotificationManagerListener() != null)
                                            PISAppClass.getInstance().get_GeoNotificationManagerListener().notifyNewNotificationAvailable();
                                    }
                                }
                            } else {
                                if (((PushNotification) geoNotifications.get(n)).getBeaconList().contains(((PISScanIBeaconScanRecord) currentRecords.get(i)).getMapLabel())) {
                                    Log.i(TAG, "NOTIFY" + ((PushNotification) geoNotifications.get(n)).getNotificationId() + " code beacon:" + ((PISScanIBeaconScanRecord) currentRecords.get(i)).getMapLabel() + " dist:" + ((PISScanIBeaconScanRecord) currentRecords.get(i)).computeDistance());
                                    if (((PushNotification) geoNotifications.get(n)).isTriggeredNow(((PISScanIBeaconScanRecord) currentRecords.get(i)).computeDistance())) {
                                        // record the geo nofication
                                        if (notifier.saveNotification(((PushNotification) geoNotifications.get(n)))) {
                                            NotificationHelper.showNotification(context, ((PushNotification) geoNotifications.get(n)).getExtra1(), ((PushNotification) geoNotifications.get(n)));
                                            if (PISAppClass.getInstance().get_GeoNotificationManagerListener() != null)
                                                PISAppClass.getInstance().get_GeoNotificationManagerListener().notifyNewNotificationAvailable();
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    private GeoNotificationMatcher() {

    }

    public static GeoNotificationMatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Creates each helper only once but rebuilds the DAO and reloads the notification list on
     * every call; always returns true.
     */
    public boolean init(Context p_context) {
        this.context = p_context;
        if (database == null)
            database = new DatabaseHelper(p_context);
        if (userDbHelper == null)
            userDbHelper = UserDbHelper.getInstance(p_context);


        if (database != null && userDbHelper != null) {

            this.notifier = new NotificationDao(database, userDbHelper);
            // Get all the notification instance
            this.geoNotifications = new ArrayList(notifier.getNotifications());
        }


        return true;
    }

    /**
     * Closes and clears both database helpers so a later init creates new ones; the context is
     * kept and the method always returns false.
     */
    public boolean release(Context p_context) {

        if (this.notifier != null) {
            this.notifier = null;
        }
        if (geoNotifications != null) {
            geoNotifications.clear();
            geoNotifications = null;
        }
        if (userDbHelper != null) {
            userDbHelper.close();
            userDbHelper = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }

        return false;

    }


    @Override
    public void notifyIBeaconFound(ArrayList currentRecords) {

    }

    @Override
    public void notifyRawIBeaconFound(ArrayList currentRecords) {
        // Empty batches are dropped here because matchBeacons reads element 0; passing a copy
        // keeps caller changes to the list out of the loops.
        if (currentRecords.size() > 0) {
            matchBeacons(new ArrayList(currentRecords));
        }
    }


}
