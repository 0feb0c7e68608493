package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.RootData;

/** 
 * DAO for table ROOT_DATA.
*/
public class RootDataDao extends AbstractDao<RootData, Long> {

    public static final String TABLENAME = "ROOT_DATA";

    /**
     * Properties of entity RootData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ForceClearCache = new Property(1, Boolean.class, "forceClearCache", false, "FORCE_CLEAR_CACHE");
        public final static Property CacheId = new Property(2, String.class, "cacheId", false, "CACHE_ID");
    };


    public RootDataDao(DaoConfig config) {
        super(config);
    }
    
    public RootDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ROOT_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FORCE_CLEAR_CACHE' INTEGER," + // 1: forceClearCache
                "'CACHE_ID' TEXT);"); // 2: cacheId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ROOT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RootData entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean forceClearCache = entity.getForceClearCache();
        if (forceClearCache != null) {
            stmt.bindLong(2, forceClearCache ? 1l: 0l);
        }
 
        String cacheId = entity.getCacheId();
        if (cacheId != null) {
            stmt.bindString(3, cacheId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RootData readEntity(Cursor cursor, int offset) {
        RootData entity = new RootData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // forceClearCache
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // cacheId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RootData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForceClearCache(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setCacheId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RootData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RootData entity) {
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
    
}
