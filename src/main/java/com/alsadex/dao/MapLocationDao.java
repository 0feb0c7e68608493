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

import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;

import com.alsadex.models.MapLocation;

/** 
 * DAO for table MAP_LOCATION.
*/
public class MapLocationDao extends AbstractDao<MapLocation, String> {

    public static final String TABLENAME = "MAP_LOCATION";

    /**
     * Properties of entity MapLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MapId = new Property(1, String.class, "mapId", false, "MAP_ID");
        public final static Property BoothId = new Property(2, String.class, "boothId", false, "BOOTH_ID");
        public final static Property ModuleId = new Property(3, String.class, "moduleId", false, "MODULE_ID");
        public final static Property TargetType = new Property(4, String.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetId = new Property(5, String.class, "targetId", false, "TARGET_ID");
        public final static Property X = new Property(6, Integer.class, "x", false, "X");
        public final static Property Y = new Property(7, Integer.class, "y", false, "Y");
    };

    private DaoSession daoSession;

    private Query<MapLocation> mapModule_LocationsQuery;
    private Query<MapLocation> plan_LocationsQuery;

    public MapLocationDao(DaoConfig config) {
        super(config);
    }
    
    public MapLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP_LOCATION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'MAP_ID' TEXT," + // 1: mapId
                "'BOOTH_ID' TEXT," + // 2: boothId
                "'MODULE_ID' TEXT," + // 3: moduleId
                "'TARGET_TYPE' TEXT," + // 4: targetType
                "'TARGET_ID' TEXT," + // 5: targetId
                "'X' INTEGER," + // 6: x
                "'Y' INTEGER);"); // 7: y
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_LOCATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapLocation entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(2, mapId);
        }
 
        String boothId = entity.getBoothId();
        if (boothId != null) {
            stmt.bindString(3, boothId);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(4, moduleId);
        }
 
        String targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindString(5, targetType);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(6, targetId);
        }
 
        Integer x = entity.getX();
        if (x != null) {
            stmt.bindLong(7, x);
        }
 
        Integer y = entity.getY();
        if (y != null) {
            stmt.bindLong(8, y);
        }
    }

    @Override
    protected void attachEntity(MapLocation entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MapLocation readEntity(Cursor cursor, int offset) {
        MapLocation entity = new MapLocation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mapId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // boothId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // moduleId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // x
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // y
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapLocation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBoothId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setX(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setY(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MapLocation entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MapLocation entity) {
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
    
    /** Internal query to resolve the "locations" to-many relationship of MapModule. */
    public List<MapLocation> _queryMapModule_Locations(String moduleId) {
        synchronized (this) {
            if (mapModule_LocationsQuery == null) {
                QueryBuilder<MapLocation> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ModuleId.eq(null));
                mapModule_LocationsQuery = queryBuilder.build();
            }
        }
        Query<MapLocation> query = mapModule_LocationsQuery.forCurrentThread();
        query.setParameter(0, moduleId);
        return query.list();
    }

    /** Internal query to resolve the "locations" to-many relationship of Plan. */
    public List<MapLocation> _queryPlan_Locations(String mapId) {
        synchronized (this) {
            if (plan_LocationsQuery == null) {
                QueryBuilder<MapLocation> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MapId.eq(null));
                plan_LocationsQuery = queryBuilder.build();
            }
        }
        Query<MapLocation> query = plan_LocationsQuery.forCurrentThread();
        query.setParameter(0, mapId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPlanDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMapModuleDao().getAllColumns());
            builder.append(" FROM MAP_LOCATION T");
            builder.append(" LEFT JOIN PLAN T0 ON T.'MAP_ID'=T0.'ID'");
            builder.append(" LEFT JOIN MAP_MODULE T1 ON T.'MODULE_ID'=T1.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MapLocation loadCurrentDeep(Cursor cursor, boolean lock) {
        MapLocation entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Plan map = loadCurrentOther(daoSession.getPlanDao(), cursor, offset);
        entity.setMap(map);
        offset += daoSession.getPlanDao().getAllColumns().length;

        MapModule module = loadCurrentOther(daoSession.getMapModuleDao(), cursor, offset);
        entity.setModule(module);

        return entity;    
    }

    public MapLocation loadDeep(Long key) {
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
    public List<MapLocation> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MapLocation> list = new ArrayList<MapLocation>(count);
        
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
    
    protected List<MapLocation> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MapLocation> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
