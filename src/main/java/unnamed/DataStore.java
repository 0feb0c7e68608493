package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvotia.CoreEngine.DataManager.bo.PISFavoriteSpot;

import java.util.ArrayList;

/**
 * The favourite spots of the user database (table FavoriteSpots), by site and type.
 */
public class DataStore {
    private static DataStore INSTANCE = new DataStore();
    private UserDbHelper dbHelper;

    private DataStore() {}

    public static DataStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        dbHelper = UserDbHelper.getInstance(context);
    }

    public ArrayList getRecords(int siteId, String type) {
        ArrayList spots = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query(PISFavoriteSpot._tblFavorite, new String[]{PISFavoriteSpot._col_FavoriteSpots_GeoCoordX, PISFavoriteSpot._col_FavoriteSpots_GeoCoordY,
                        PISFavoriteSpot._col_FavoriteSpots_MapCoordX, PISFavoriteSpot._col_FavoriteSpots_MapCoordY, PISFavoriteSpot._col_FavoriteSpots_MapFloor,
                        PISFavoriteSpot._col_FavoriteSpots_MapFloorAlias, PISFavoriteSpot._col_FavoriteSpots_MapPlaceId},
                PISFavoriteSpot._col_FavoriteSpots_id_Site + "=? AND " + PISFavoriteSpot._col_FavoriteSpots_Type + "=?",
                new String[]{String.valueOf(siteId), type}, null, null, null);
        while (c.moveToNext()) {
            PISFavoriteSpot spot = new PISFavoriteSpot();
            spot.set_geox(c.getDouble(0));
            spot.set_geoy(c.getDouble(1));
            spot.set_2Dpt(c.getDouble(2), c.getDouble(3));
            spot.set_floor(c.getInt(4));
            spot.set_aliasfloor(c.getString(5));
            spot.set_placeId(c.getString(6));
            spot.set_siteId(siteId);
            spot.set_type(type);
            spots.add(spot);
        }
        c.close();
        db.close();
        return spots;
    }

    public void deleteRecord(int siteId, String type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(PISFavoriteSpot._tblFavorite, PISFavoriteSpot._col_FavoriteSpots_id_Site + "=? AND " + PISFavoriteSpot._col_FavoriteSpots_Type + "=?",
                new String[]{String.valueOf(siteId), type});
        db.close();
    }
}
