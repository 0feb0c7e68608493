package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.Info;

/** 
 * DAO for table INFO.
*/
public class InfoDao extends AbstractDao<Info, Long> {

    public static final String TABLENAME = "INFO";

    /**
     * Properties of entity Info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Access = new Property(3, String.class, "access", false, "ACCESS");
        public final static Property Descname = new Property(4, String.class, "descname", false, "DESCNAME");
        public final static Property Accessname = new Property(5, String.class, "accessname", false, "ACCESSNAME");
        public final static Property Partnersname = new Property(6, String.class, "partnersname", false, "PARTNERSNAME");
    };

    private DaoSession daoSession;


    public InfoDao(DaoConfig config) {
        super(config);
    }
    
    public InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'DESC' TEXT," + // 2: desc
                "'ACCESS' TEXT," + // 3: access
                "'DESCNAME' TEXT," + // 4: descname
                "'ACCESSNAME' TEXT," + // 5: accessname
                "'PARTNERSNAME' TEXT);"); // 6: partnersname
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Info entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(4, access);
        }
 
        String descname = entity.getDescname();
        if (descname != null) {
            stmt.bindString(5, descname);
        }
 
        String accessname = entity.getAccessname();
        if (accessname != null) {
            stmt.bindString(6, accessname);
        }
 
        String partnersname = entity.getPartnersname();
        if (partnersname != null) {
            stmt.bindString(7, partnersname);
        }
    }

    @Override
    protected void attachEntity(Info entity) {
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
    public Info readEntity(Cursor cursor, int offset) {
        Info entity = new Info( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // access
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // descname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accessname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // partnersname
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Info entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccess(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccessname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPartnersname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Info entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Info entity) {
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
