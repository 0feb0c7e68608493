/*
 * Runs read-only queries against the beacon SQLite database and turns the rows into lists: beacon
 * id strings, node positions for one beacon code, the matrix entries for one beacon, and full
 * beacon records. Each method opens a readable database from the shared helper, walks a cursor,
 * and closes both the database and the helper in a `finally` block, so nothing stays open between
 * calls. On an `SQLiteException`, three of the methods return null while `getBeacons` returns an
 * empty list, and callers must handle both forms.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

import java.util.ArrayList;

public class BeaconDao {

    private static final String TAG = BeaconDao.class.getSimpleName();
    private BeaconDatabase dbHelper;

    public BeaconDao(BeaconDatabase dbHelper) {
        this.setDbHelper(dbHelper);
    }

    /**
     * Each id is uuid, major and minor joined by "+". For example, uuid "U" with minor 5 and major
     * 3 gives "U+3+5".
     */
    public ArrayList getBeaconIds(){
        ArrayList list = new ArrayList() ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // A distinct query, so rows that repeat the same uuid/minor/major triple give one id.
            // The columns come back as uuid, minor, major, which is why index 2 is read as major.
            Cursor c = db.query(true, "ibeacon",
                    new String[]{"uuid", "minor", "major"}, null,
                    null, null, null, null, null, null);
            if (c != null) {
                c.moveToFirst();
            }
            if (c.getCount() > 0) {
                for (int i = 0; i < c.getCount(); i++) {
                    String beaconId = "";

                    beaconId = c.getString(0) + "+";
                    beaconId += c.getInt(2) + "+";
                    beaconId += c.getInt(1);
                    list.add(beaconId);
                    c.moveToNext();
                }
            }
            if (c != null) {
                c.close();
            }
        }catch (SQLiteException sqle){
            // The error is only logged at debug level, and the caller gets null rather than a
            // partial list.
            Log.d(TAG, sqle.toString());
            return null;
        } finally {
            // Runs on both the success and the error path, including after the early `return
            // null`.
            db.close();
            dbHelper.close();
        }
        return list;
    }

    /**
     * Returns one `PISPosition` per distinct row whose `codebeaconin` matches the code. x and y
     * come from `nodeXmap`/`nodeYmap`, and the floor from `nodeetage`.
     */
    public ArrayList getNodePositions(String beaconCode){
        ArrayList list = new ArrayList() ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            Cursor c = db.query(true, "nodematrix",
                    new String[]{"nodeXmap", "nodeYmap", "nodeetage"},
                    "codebeaconin"
                            + "=?", new String[]{String.valueOf(beaconCode)},
                    null, null, null, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    // A fresh cursor sits before the first row, so `moveToNext` starts the walk at
                    // row one and stops after the last row.
                    while (c.moveToNext()) {
                        PISPosition pispos = new PISPosition(c.getDouble(0),
                                c.getDouble(1));
                        pispos.set_floor(c.getInt(2));

                        list.add(pispos);
                    }

                }
                if (c != null) {
                    c.close();
                }
            }

        } catch (SQLiteException sqle) {
            Log.d(TAG, sqle.toString());
            return null;
        } finally {
            db.close();
            dbHelper.close();
        }

        return list;
    }

    /**
     * Looks up the rows keyed by the incoming beacon (uuid, major, minor). Each row becomes a scan
     * record for an outgoing beacon, carrying the two coefficients stored with that pair.
     */
    public ArrayList getBeaconMatrix(String beaconUid,int major,int minor){
        ArrayList list = new ArrayList() ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            Cursor c = db.query(true, "ibeaconmatrix",
                    new String[]{"uuidout", "minorout", "majorout","coef1","coef2"},
                    "uuidin" + "=? AND " + "majorin" + "=? AND " + "minorin" + "=?",
                    new String[]{beaconUid, String.valueOf(major), String.valueOf(minor)},
                    null, null, null, null,null);
            if (c != null) {
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        PISScanIBeaconScanRecord piscsrecord =  new PISScanIBeaconScanRecord(c.getString(0),c.getInt(1), c.getInt(2));
                        piscsrecord.setCoef1(c.getDouble(3));
                        piscsrecord.setCoef2(c.getDouble(4));
                        list.add(piscsrecord);
                    }
                }
                if (c != null) {
                    c.close();
                }
            }
        }catch (SQLiteException sqle) {
            Log.d(TAG, sqle.toString());
            return null;
        } finally {
            db.close();
            dbHelper.close();
        }
        return list;
    }

    public void setDbHelper(BeaconDatabase dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Loads every row of the `ibeacon` table as a `BeaconReading`. Not a distinct query, so each
     * row gives one reading.
     */
    public ArrayList  getBeacons(){
        ArrayList  arrayListRecord = new ArrayList ();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor c;
        try {
            c = db.query("ibeacon",
                    new String[]{
                            "_id","code","uuid","minor","major","height", "floor","floor_alias","tx_power","x_map","y_map",
                            "x_georef","y_georef","mscan","maverage","mloc","n","control_2","control_2","beacon_1","control_1",
                            "control_2","ctrl1_seuil","ctrl2_seuil","control_3","ctrl3_seuil","mapmatching","match_seuil","dist_gps","up_down","in_out","alias"
                    }, null,
                    null, null, null, null, null);

            if (c != null) {
                if (c.getCount() > 0) {
                    while(c.moveToNext()) {
                        // Arguments are taken by column position in the array above. Adding,
                        // removing or reordering a column there shifts every argument after it, so
                        // both lists must change together.
                        BeaconReading beaconReading = new BeaconReading(
                                c.getString(0),c.getString(1),c.getString(2),c.getInt(3),c.getInt(4),
                                c.getDouble(5),c.getInt(6),c.getString(7),c.getDouble(8),c.getDouble(9),
                                c.getDouble(10),c.getDouble(11),c.getDouble(12),c.getInt(13),c.getInt(14),
                                c.getInt(15),c.getDouble(16),1.0,c.getInt(18),c.getInt(19),c.getInt(20),
                                c.getInt(21),c.getDouble(22),c.getDouble(23),c.getInt(24),c.getDouble(25),
                                c.getInt(26),c.getDouble(27),c.getDouble(28),c.getInt(29),c.getInt(30),c.getString(31)
                        );
                        arrayListRecord.add(beaconReading);
                    }
                    if (c != null) {
                        c.close();
                    }
                }
            } else {
                arrayListRecord.clear();
            }
        } catch (SQLiteException sqle) {
            // The list is cleared, so a failure partway through returns empty rather than a
            // partial set.
            Log.d(TAG, sqle.toString());
            arrayListRecord.clear();
        }finally {
            db.close();
            dbHelper.close();
        }
        return arrayListRecord;
    }
}
