package com.alsadex.dao;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import com.alsadex.models.MapHDMobilMapJsonMap;

import com.alsadex.models.MapHDMobilMapJsonVersions;

/** 
 * DAO for table MAP_HDMOBIL_MAP_JSON_VERSIONS.
*/
public class MapHDMobilMapJsonVersionsDao extends AbstractDao<MapHDMobilMapJsonVersions, Long> {

    public static final String TABLENAME = "MAP_HDMOBIL_MAP_JSON_VERSIONS";

    /**
     * Properties of entity MapHDMobilMapJsonVersions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdMapJsonMap = new Property(1, Long.class, "idMapJsonMap", false, "ID_MAP_JSON_MAP");
        public final static Property Map_comment = new Property(2, String.class, "map_comment", false, "MAP_COMMENT");
        public final static Property Map_updated = new Property(3, String.class, "map_updated", false, "MAP_UPDATED");
        public final static Property Map_file = new Property(4, String.class, "map_file", false, "MAP_FILE");
    };

    private DaoSession daoSession;

    private Query<MapHDMobilMapJsonVersions> mapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsListQuery;

    public MapHDMobilMapJsonVersionsDao(DaoConfig config) {
        super(config);
    }
    
    public MapHDMobilMapJsonVersionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP_HDMOBIL_MAP_JSON_VERSIONS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MAP_JSON_MAP' INTEGER," + // 1: idMapJsonMap
                "'MAP_COMMENT' TEXT," + // 2: map_comment
                "'MAP_UPDATED' TEXT," + // 3: map_updated
                "'MAP_FILE' TEXT);"); // 4: map_file
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_HDMOBIL_MAP_JSON_VERSIONS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapHDMobilMapJsonVersions entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idMapJsonMap = entity.getIdMapJsonMap();
        if (idMapJsonMap != null) {
            stmt.bindLong(2, idMapJsonMap);
        }
 
        String map_comment = entity.getMap_comment();
        if (map_comment != null) {
            stmt.bindString(3, map_comment);
        }
 
        String map_updated = entity.getMap_updated();
        if (map_updated != null) {
            stmt.bindString(4, map_updated);
        }
 
        String map_file = entity.getMap_file();
        if (map_file != null) {
            stmt.bindString(5, map_file);
        }
    }

    @Override
    protected void attachEntity(MapHDMobilMapJsonVersions entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapHDMobilMapJsonVersions readEntity(Cursor cursor, int offset) {
        MapHDMobilMapJsonVersions entity = new MapHDMobilMapJsonVersions( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idMapJsonMap
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // map_comment
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // map_updated
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // map_file
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapHDMobilMapJsonVersions entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdMapJsonMap(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMap_comment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMap_updated(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMap_file(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MapHDMobilMapJsonVersions entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MapHDMobilMapJsonVersions entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "mapHDMobilMapJsonVersionsList" to-many relationship of MapHDMobilMapJsonMap. */
    public List<MapHDMobilMapJsonVersions> _queryMapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsList(Long idMapJsonMap) {
        synchronized (this) {
            if (mapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsListQuery == null) {
                QueryBuilder<MapHDMobilMapJsonVersions> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdMapJsonMap.eq(null));
                mapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsListQuery = queryBuilder.build();
            }
        }
        Query<MapHDMobilMapJsonVersions> query = mapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsListQuery.forCurrentThread();
        query.setParameter(0, idMapJsonMap);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMapHDMobilMapJsonMapDao().getAllColumns());
            builder.append(" FROM MAP_HDMOBIL_MAP_JSON_VERSIONS T");
            builder.append(" LEFT JOIN MAP_HDMOBIL_MAP_JSON_MAP T0 ON T.'ID_MAP_JSON_MAP'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MapHDMobilMapJsonVersions loadCurrentDeep(Cursor cursor, boolean lock) {
        MapHDMobilMapJsonVersions entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        MapHDMobilMapJsonMap mapHDMobilMapJsonMap = loadCurrentOther(daoSession.getMapHDMobilMapJsonMapDao(), cursor, offset);
        entity.setMapHDMobilMapJsonMap(mapHDMobilMapJsonMap);

        return entity;    
    }

    public MapHDMobilMapJsonVersions loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<MapHDMobilMapJsonVersions> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MapHDMobilMapJsonVersions> list = new ArrayList<MapHDMobilMapJsonVersions>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<MapHDMobilMapJsonVersions> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MapHDMobilMapJsonVersions> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
