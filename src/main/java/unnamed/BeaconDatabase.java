package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A lazy singleton over PISSystemDB.sqlite, the beacon database that PISExtractDataBundle installs
 * from coreengine.zip. Like UserDbHelper, it creates no tables.
 */
public class BeaconDatabase extends SQLiteOpenHelper {

    private static String dbName = "PISSystemDB.sqlite";
    private static BeaconDatabase instance;

    private BeaconDatabase(Context context) {
        super(context, dbName, null, 1);
    }

    public static BeaconDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new BeaconDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
