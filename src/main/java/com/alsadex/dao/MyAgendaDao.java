package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.MyAgenda;

/** 
 * DAO for table MY_AGENDA.
*/
public class MyAgendaDao extends AbstractDao<MyAgenda, Long> {

    public static final String TABLENAME = "MY_AGENDA";

    /**
     * Properties of entity MyAgenda.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Driver = new Property(1, String.class, "driver", false, "DRIVER");
        public final static Property Help = new Property(2, String.class, "help", false, "HELP");
        public final static Property Raz = new Property(3, Boolean.class, "raz", false, "RAZ");
    };

    private DaoSession daoSession;


    public MyAgendaDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DRIVER' TEXT," + // 1: driver
                "'HELP' TEXT," + // 2: help
                "'RAZ' INTEGER);"); // 3: raz
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgenda entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(2, driver);
        }
 
        String help = entity.getHelp();
        if (help != null) {
            stmt.bindString(3, help);
        }
 
        Boolean raz = entity.getRaz();
        if (raz != null) {
            stmt.bindLong(4, raz ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(MyAgenda entity) {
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
    public MyAgenda readEntity(Cursor cursor, int offset) {
        MyAgenda entity = new MyAgenda( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // driver
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // help
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // raz
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgenda entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDriver(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHelp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRaz(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgenda entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgenda entity) {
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
