package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.MapHDMobilMapJsonRoot;

/** 
 * DAO for table MAP_HDMOBIL_MAP_JSON_ROOT.
*/
public class MapHDMobilMapJsonRootDao extends AbstractDao<MapHDMobilMapJsonRoot, Long> {

    public static final String TABLENAME = "MAP_HDMOBIL_MAP_JSON_ROOT";

    /**
     * Properties of entity MapHDMobilMapJsonRoot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Instance = new Property(1, String.class, "instance", false, "INSTANCE");
        public final static Property Customer_name = new Property(2, String.class, "customer_name", false, "CUSTOMER_NAME");
    };

    private DaoSession daoSession;


    public MapHDMobilMapJsonRootDao(DaoConfig config) {
        super(config);
    }
    
    public MapHDMobilMapJsonRootDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP_HDMOBIL_MAP_JSON_ROOT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'INSTANCE' TEXT," + // 1: instance
                "'CUSTOMER_NAME' TEXT);"); // 2: customer_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP_HDMOBIL_MAP_JSON_ROOT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MapHDMobilMapJsonRoot entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String instance = entity.getInstance();
        if (instance != null) {
            stmt.bindString(2, instance);
        }
 
        String customer_name = entity.getCustomer_name();
        if (customer_name != null) {
            stmt.bindString(3, customer_name);
        }
    }

    @Override
    protected void attachEntity(MapHDMobilMapJsonRoot entity) {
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
    public MapHDMobilMapJsonRoot readEntity(Cursor cursor, int offset) {
        MapHDMobilMapJsonRoot entity = new MapHDMobilMapJsonRoot( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // instance
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // customer_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapHDMobilMapJsonRoot entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInstance(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomer_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MapHDMobilMapJsonRoot entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MapHDMobilMapJsonRoot entity) {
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
