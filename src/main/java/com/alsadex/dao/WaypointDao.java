/*
 * Maps Waypoint entities to the WAYPOINT table through greenDAO. createTable defines five columns
 * in the same order as the Properties ordinals. bindValues writes an entity into an insert or
 * update statement, and the readEntity methods rebuild one from a cursor at a given column offset.
 * Three synchronized methods return the waypoints for a given location or module id; each builds
 * its query once and rebinds the parameter on later calls. The deep-load path runs one SELECT that
 * joins a waypoint to its two map locations and its module, then cuts each cursor row by column
 * counts into a Waypoint with those related objects set. Deep loading and session attachment rely
 * on the DaoSession passed to the two-argument constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Waypoint;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table WAYPOINT.
 */
public class WaypointDao extends AbstractDao<Waypoint, Long> {

    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.SOURCE_ID , T.DESTINATION_ID , T.MODULE_ID , T.DISTANCE   FROM WAYPOINT T ";
    /**
     * DISTINCT applies to the whole selected row, and all three projections list the columns in
     * Properties order, so readEntity can read their results at offset 0.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.SOURCE_ID, T.DESTINATION_ID, T.MODULE_ID, T.DISTANCE  FROM WAYPOINT T ";
    /**
     * Aliasing the key column as _id gives the cursor the column name Android's CursorAdapter
     * requires.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.SOURCE_ID, T.DESTINATION_ID, T.MODULE_ID, T.DISTANCE  FROM WAYPOINT T ";
    public static final String TABLENAME = "WAYPOINT";

    /**
     * Properties of entity Waypoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and in cursors built from
         * getAllColumns, and ordinal + 1 is its bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceId = new Property(1, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property DestinationId = new Property(2, String.class, "destinationId", false, "DESTINATION_ID");
        public final static Property ModuleId = new Property(3, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Distance = new Property(4, Integer.class, "distance", false, "DISTANCE");
    };

    /**
     * Each relation query is built on its first call and then reused, with only its single
     * parameter rebound; the synchronized query methods guard these fields.
     */
    @JsonIgnore
    private Query<Waypoint> mapLocation_DestinationWaypointsQuery;
    @JsonIgnore
    private Query<Waypoint> mapLocation_SourceWaypointsQuery;
    @JsonIgnore
    private Query<Waypoint> mapModule_WaypointsQuery;

    /**
     * Only the two-argument constructor sets this; after the one-argument constructor it stays
     * null, and the deep-load methods, which call into it, can't be used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public WaypointDao(DaoConfig config) {
        super(config);
    }
    
    public WaypointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A column declared INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert with no id
        // gets a generated value, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'WAYPOINT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SOURCE_ID' TEXT," + // 1: sourceId
                "'DESTINATION_ID' TEXT," + // 2: destinationId
                "'MODULE_ID' TEXT," + // 3: moduleId
                "'DISTANCE' INTEGER);"); // 4: distance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WAYPOINT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Waypoint entity) {
        // The compiled statement is reused across entities, so without clearing, a field that is
        // null now would keep the previous entity's value instead of binding as NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the hook changes is what gets written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, hence ordinal 0 binds at index 1.
            stmt.bindLong(1, id);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(2, sourceId);
        }
 
        String destinationId = entity.getDestinationId();
        if (destinationId != null) {
            stmt.bindString(3, destinationId);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(4, moduleId);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(5, distance);
        }
    }

    @Override
    protected void attachEntity(Waypoint entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to resolve its source, destination and module when
        // they are requested later.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is 0 for plain queries and
        // larger in joined rows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Waypoint readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Properties order, because each one reads the column at offset
        // plus its ordinal.
        Waypoint entity = new Waypoint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sourceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // destinationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // moduleId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // distance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Waypoint entity, int offset) {
        // Fills an existing instance in place, such as when refreshing an entity already in the
        // identity scope.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDestinationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDistance(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Waypoint entity, long rowId) {
        // Stores the generated rowid so the entity and the identity scope hold the same key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Waypoint entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "destinationWaypoints" to-many relationship of MapLocation. */
    public synchronized List<Waypoint> _queryMapLocation_DestinationWaypoints(String sourceId) {
        // The first call builds WHERE SOURCE_ID = ? with its argument, e.g. "A"; a later call with
        // "B" only replaces parameter 0 and runs the same query again.
        if (mapLocation_DestinationWaypointsQuery == null) {
            QueryBuilder<Waypoint> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.SourceId.eq(sourceId));
            mapLocation_DestinationWaypointsQuery = queryBuilder.build();
        } else {
            mapLocation_DestinationWaypointsQuery.setParameter(0, sourceId);
        }
        return mapLocation_DestinationWaypointsQuery.list();
    }

    /** Internal query to resolve the "sourceWaypoints" to-many relationship of MapLocation. */
    public synchronized List<Waypoint> _queryMapLocation_SourceWaypoints(String destinationId) {
        // Matches on DESTINATION_ID; otherwise it follows the same build-once, rebind-later
        // pattern.
        if (mapLocation_SourceWaypointsQuery == null) {
            QueryBuilder<Waypoint> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.DestinationId.eq(destinationId));
            mapLocation_SourceWaypointsQuery = queryBuilder.build();
        } else {
            mapLocation_SourceWaypointsQuery.setParameter(0, destinationId);
        }
        return mapLocation_SourceWaypointsQuery.list();
    }

    /** Internal query to resolve the "waypoints" to-many relationship of MapModule. */
    public synchronized List<Waypoint> _queryMapModule_Waypoints(String moduleId) {
        // Returns every waypoint whose MODULE_ID equals the argument.
        if (mapModule_WaypointsQuery == null) {
            QueryBuilder<Waypoint> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ModuleId.eq(moduleId));
            mapModule_WaypointsQuery = queryBuilder.build();
        } else {
            mapModule_WaypointsQuery.setParameter(0, moduleId);
        }
        return mapModule_WaypointsQuery.list();
    }

    /**
     * Cached deep SELECT text, built on the first getSelectDeep call.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column order is Waypoint (T), source location (T0), destination location (T1), then
            // module (T2); loadCurrentDeep reads the blocks in this same order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMapLocationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMapLocationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getMapModuleDao().getAllColumns());
            builder.append(" FROM WAYPOINT T");
            // LEFT JOIN keeps waypoints whose reference matches no row; the joined columns for
            // that side are then NULL.
            builder.append(" LEFT JOIN MAP_LOCATION T0 ON T.'SOURCE_ID'=T0.'ID'");
            builder.append(" LEFT JOIN MAP_LOCATION T1 ON T.'DESTINATION_ID'=T1.'ID'");
            builder.append(" LEFT JOIN MAP_MODULE T2 ON T.'MODULE_ID'=T2.'ID'");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Waypoint loadCurrentDeep(Cursor cursor, boolean lock) {
        Waypoint entity = loadCurrent(cursor, 0, lock);
        // Waypoint has five columns, so the source block starts at 5; if MapLocation has n
        // columns, the destination starts at 5 + n and the module at 5 + 2n.
        int offset = getAllColumns().length;

        MapLocation source = loadCurrentOther(daoSession.getMapLocationDao(), cursor, offset);
        entity.setSource(source);
        offset += daoSession.getMapLocationDao().getAllColumns().length;

        MapLocation destination = loadCurrentOther(daoSession.getMapLocationDao(), cursor, offset);
        entity.setDestination(destination);
        offset += daoSession.getMapLocationDao().getAllColumns().length;

        MapModule module = loadCurrentOther(daoSession.getMapModuleDao(), cursor, offset);
        entity.setModule(module);

        return entity;    
    }

    public Waypoint loadDeep(Long key) {
        // Fails unless the entity has exactly one primary-key column, which the single WHERE
        // argument needs.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument and bound to the ? that appendColumnsEqValue puts
        // after the key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row, e.g. a count of 2, throws instead of
            // silently choosing one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no identity-scope lock is held here, unlike the list path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Waypoint objects. */
    public List<Waypoint> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Waypoint> list = new ArrayList<Waypoint>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop and room is reserved for count entries,
            // so each row is read with lock false.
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
    
    /**
     * Closes the cursor even when reading throws.
     */
    protected List<Waypoint> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Waypoint> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT, so it must begin with its own clause
        // keyword such as WHERE, and its ? placeholders take selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
