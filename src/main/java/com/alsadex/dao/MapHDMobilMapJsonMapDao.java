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

import com.alsadex.models.MapHDMobilMapJsonRoot;

import com.alsadex.models.MapHDMobilMapJsonMap;

/** 
 * DAO for table MAP_HDMOBIL_MAP_JSON_MAP.
*/
public class MapHDMobilMapJsonMapDao extends AbstractDao<MapHDMobilMapJsonMap, Long> {

    public static final String TABLENAME = "MAP_HDMOBIL_MAP_JSON_MAP";

    /**
     * Properties of entity MapHDMobilMapJsonMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdMapJsonRoot = new Property(1, Long.class, "idMapJsonRoot", false, "ID_MAP_JSON_ROOT");
        public final static Property Current_map_file = new Property(2, String.class, "current_map_file", false, "CURRENT_MAP_FILE");
        public final static Property Project_name = new Property(3, String.class, "project_name", false, "PROJECT_NAME");
        public final static Property Current_map_updated = new Property(4, String.class, "current_map_updated", false, "CURRENT_MAP_UPDATED");
        public final static Property Current_map_comment = new Property(5, String.class, "current_map_comment", false, "CURRENT_MAP_COMMENT");
    };

    private DaoSession daoSession;

    private Query<MapHDMobilMapJsonMap> mapHDMobilMapJsonRoot_MapHDMobilMapJsonMapListQuery;

    public MapHDMobilMapJsonMapDao(DaoConfig config) {
        super(config);
    }
    
    public MapHDMobilMapJsonMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP_HDMOBIL_MAP_JSON_MAP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MAP_JSON_ROOT' INTEGER," + // 1: idMapJsonRoot
                "'CURRENT_MAP_FILE' TEXT," + // 2: current_map_file
                "'PROJECT_NAME' TEXT," + // 3: project_name
                "'CURRENT_MAP_UPDATED' TEXT," + // 4: current_map_updated
                "'CURRENT_MAP_COMMENT' TEXT);"); // 5: current_map_comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_HDMOBIL_MAP_JSON_MAP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapHDMobilMapJsonMap entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idMapJsonRoot = entity.getIdMapJsonRoot();
        if (idMapJsonRoot != null) {
            stmt.bindLong(2, idMapJsonRoot);
        }
 
        String current_map_file = entity.getCurrent_map_file();
        if (current_map_file != null) {
            stmt.bindString(3, current_map_file);
        }
 
        String project_name = entity.getProject_name();
        if (project_name != null) {
            stmt.bindString(4, project_name);
        }
 
        String current_map_updated = entity.getCurrent_map_updated();
        if (current_map_updated != null) {
            stmt.bindString(5, current_map_updated);
        }
 
        String current_map_comment = entity.getCurrent_map_comment();
        if (current_map_comment != null) {
            stmt.bindString(6, current_map_comment);
        }
    }

    @Override
    protected void attachEntity(MapHDMobilMapJsonMap entity) {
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
    public MapHDMobilMapJsonMap readEntity(Cursor cursor, int offset) {
        MapHDMobilMapJsonMap entity = new MapHDMobilMapJsonMap( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idMapJsonRoot
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // current_map_file
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // project_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // current_map_updated
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // current_map_comment
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapHDMobilMapJsonMap entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdMapJsonRoot(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCurrent_map_file(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProject_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrent_map_updated(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurrent_map_comment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MapHDMobilMapJsonMap entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MapHDMobilMapJsonMap entity) {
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
    
    /** Internal query to resolve the "mapHDMobilMapJsonMapList" to-many relationship of MapHDMobilMapJsonRoot. */
    public List<MapHDMobilMapJsonMap> _queryMapHDMobilMapJsonRoot_MapHDMobilMapJsonMapList(Long idMapJsonRoot) {
        synchronized (this) {
            if (mapHDMobilMapJsonRoot_MapHDMobilMapJsonMapListQuery == null) {
                QueryBuilder<MapHDMobilMapJsonMap> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdMapJsonRoot.eq(null));
                mapHDMobilMapJsonRoot_MapHDMobilMapJsonMapListQuery = queryBuilder.build();
            }
        }
        Query<MapHDMobilMapJsonMap> query = mapHDMobilMapJsonRoot_MapHDMobilMapJsonMapListQuery.forCurrentThread();
        query.setParameter(0, idMapJsonRoot);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMapHDMobilMapJsonRootDao().getAllColumns());
            builder.append(" FROM MAP_HDMOBIL_MAP_JSON_MAP T");
            builder.append(" LEFT JOIN MAP_HDMOBIL_MAP_JSON_ROOT T0 ON T.'ID_MAP_JSON_ROOT'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MapHDMobilMapJsonMap loadCurrentDeep(Cursor cursor, boolean lock) {
        MapHDMobilMapJsonMap entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        MapHDMobilMapJsonRoot mapHDMobilMapJsonRoot = loadCurrentOther(daoSession.getMapHDMobilMapJsonRootDao(), cursor, offset);
        entity.setMapHDMobilMapJsonRoot(mapHDMobilMapJsonRoot);

        return entity;    
    }

    public MapHDMobilMapJsonMap loadDeep(Long key) {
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
    public List<MapHDMobilMapJsonMap> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MapHDMobilMapJsonMap> list = new ArrayList<MapHDMobilMapJsonMap>(count);
        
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
    
    protected List<MapHDMobilMapJsonMap> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MapHDMobilMapJsonMap> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
