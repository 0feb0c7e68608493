/*
 * Reads notification definitions from the notifications database and records a shown notification
 * in the user database. `saveNotification` replaces the notification's row in
 * `user_notifications`, stamps it as displayed, not viewed and triggered now, and writes the same
 * values over the matching row in the `notifications` table. `getNotifications` maps every
 * distinct `notifications` row to a `PushNotification`. Each method closes the databases and
 * helpers it used before returning normally. On an `SQLiteException` the error is logged and the
 * method returns false or null.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class NotificationDao {

    private static final String TAG = NotificationDao.class.getSimpleName();
    private DatabaseHelper notificationsDbHelper;
    private UserDbHelper userDbHelper;

    public NotificationDao(DatabaseHelper notificationsDbHelper, UserDbHelper userDbHelper) {
        this.setNotificationsDbHelper(notificationsDbHelper);
        this.setUserDbHelper(userDbHelper);
    }

    public Boolean saveNotification(PushNotification notif) {

        SQLiteDatabase userDB = userDbHelper.getWritableDatabase();
        SQLiteDatabase mapDB = notificationsDbHelper.getWritableDatabase();

        try {
            //I need to delete the old version if existing
            int rowdeleted = userDB.delete("user_notifications",
                    "ID_NOTIF" + "=?",
                    new String[]{String.valueOf(notif.getNotificationId())});

            Log.d(TAG, "RowDeleted:" + rowdeleted);

            // The flags and date are set on the object before `toContentValues` is called, so both
            // the inserted user row and the updated map row carry them.
            notif.setDisplayed(true);
            notif.setViewed(false);
            notif.setTriggerDate(new Date());

            // `insertOrThrow` raises on failure instead of returning -1, so a failed insert skips
            // the map update below.
            long insertedestId = userDB.insertOrThrow("user_notifications", null,
                    notif.toContentValues());

            Log.d(TAG, "RowInserted:" + insertedestId);

            // An update by id only: if the `notifications` table has no row with this id, nothing
            // is written there and the count logged is 0.
            int nbrowupdated = mapDB.update("notifications", notif.toContentValues(), "ID_NOTIF"
                            + "=?",
                    new String[]{String.valueOf(notif.getNotificationId())});

            Log.d(TAG, "RowUpdated:" + nbrowupdated);

        } catch (SQLiteException sqle) {
            Log.d(TAG, sqle.toString());
            // A false return doesn't undo the delete or insert that already succeeded in the user
            // database.
            return false;
        }

        userDB.close();
        mapDB.close();

        userDbHelper.close();
        notificationsDbHelper.close();

        return true;
    }

    public ArrayList getNotifications() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = notificationsDbHelper.getReadableDatabase();

        try {
            // A distinct query over all listed columns, so fully identical rows come back once.
            Cursor c = db.query(true, "notifications",
                    new String[]{
                            "ID_NOTIF",
                            "DATEHH_DEBUT",
                            "DATEHH_FIN",
                            "LISTE_BEACONS",
                            "DECLENCHEMENT",
                            "DELAIS_REAFFICH",
                            "DIST_NOTIF",
                            "URL_NOTIF_LOCAL",
                            "FLAG_VUE",
                            "FLAG_DISPLAY",
                            "TITRE_NOTIF",
                            "TITRE_NOTIF_LOCAL",
                            "TEXTE_NOTIF",
                            "TEXT_NOTIF_LOCAL",
                            "IMAGE_NOTIF",
                            "NAME_EXP_SESS",
                            "TYPE_EXP_SESS",
                            "ID_EXP_SESS",
                            "ID_PLACEID",
                            "URL_NOTIF1",
                            "URL_NOTIF2",
                            "_ID"
                    }, null,
                    null, null, null, null, null, null);
            if (c != null) {
                c.moveToFirst();
            }
            if (c.getCount() > 0) {
                for (int i = 0; i < c.getCount(); i++) {
                    // Arguments are matched by column position in the query. Positions 8 and 9
                    // become booleans only when the stored integer is exactly 1, so 0 or any other
                    // value reads as false.
                    PushNotification pushNotification = new PushNotification(
                            c.getString(0),
                            c.getString(1),
                            c.getString(2),
                            c.getString(3),
                            c.getString(4),
                            c.getInt(5),
                            c.getDouble(6),
                            c.getString(7),
                            c.getInt(8) == 1,
                            c.getInt(9) == 1,
                            c.getString(10),
                            c.getString(11),
                            c.getString(12),
                            c.getString(13),
                            c.getString(14),
                            c.getString(15),
                            c.getString(16),
                            c.getInt(17),
                            c.getString(18),
                            c.getString(19),
                            c.getString(20),
                            c.getInt(21)
                    );

                    list.add(pushNotification);
                    c.moveToNext();
                }
            }
            c.close();
        } catch (SQLiteException sqle) {
            Log.d(TAG, sqle.toString());
            // Null tells callers a query error happened, while an empty list means the table had
            // no rows.
            return null;
        }

        db.close();
        notificationsDbHelper.close();

        return list;
    }

    public void setNotificationsDbHelper(DatabaseHelper notificationsDbHelper) {
        this.notificationsDbHelper = notificationsDbHelper;
    }

    public void setUserDbHelper(UserDbHelper userDbHelper) {
        this.userDbHelper = userDbHelper;
    }
}
