package com.alsadex.modules.maphdm.map.datamanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.modules.maphdm.map.ExternalStorageMapUtil;
import com.alsadex.modules.maphdm.map.datamanager.dao.MapDao;
import com.alsadex.modules.maphdm.map.datamanager.dao.PoiDao;
import com.alsadex.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

/**
 * The map package's sqlite database: copied from the unzipped package (its folder or the hdmmap
 * sub folder) into the app's databases, then opened read-only for the map and POI queries.
 */
public class MapDatabaseHelper {
    private final Context mContext;
    private final String mDbName;
    private SQLiteDatabase mDatabase;

    public MapDao mapDao;
    public PoiDao poiDao;

    public MapDatabaseHelper(Context context, String dbName) {
        mContext = context;
        mDbName = dbName;
    }

    public void createDatabase() throws IOException {
        File source = ExternalStorageMapUtil.getMapFile(mDbName);
        if (!source.exists()) {
            throw new IOException("No map database " + mDbName);
        }
        File target = mContext.getDatabasePath(mDbName);
        target.getParentFile().mkdirs();
        FileUtils.copy(source.getPath(), target.getPath(), true);
    }

    public void openDataBase() throws SQLException {
        mDatabase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(mDbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        mapDao = new MapDao(mDatabase, mContext);
        poiDao = new PoiDao(mDatabase, mContext);
    }

    public void close() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
