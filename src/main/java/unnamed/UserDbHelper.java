/*
 * Lazily created single `SQLiteOpenHelper` for the "PISUserDB.sqlite" database at schema version
 * 1. Both `onCreate` and `onUpgrade` are empty, so this helper creates no tables and migrates
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper {

    // The path to the database
    private String dbPath = "/databases/";

    // The database name
    private static String dbName = "PISUserDB.sqlite";
    /**
     * Keeps the context from the first `getInstance` call. Contexts passed to later calls are
     * ignored.
     */
    private final Context context;

    private static UserDbHelper instance;

    private UserDbHelper(Context context) {
        super(context, dbName, null, 1);
        this.context = context;
    }

    /**
     * Builds the helper on the first call and returns that same instance on every later call.
     */
    public static UserDbHelper getInstance(Context context) {
        if(instance == null) {
            instance = new UserDbHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
