package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.MyAgendaV4Module;

/** 
 * DAO for table MY_AGENDA_V4_MODULE.
*/
public class MyAgendaV4ModuleDao extends AbstractDao<MyAgendaV4Module, String> {

    public static final String TABLENAME = "MY_AGENDA_V4_MODULE";

    /**
     * Properties of entity MyAgendaV4Module.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Display = new Property(1, String.class, "display", false, "DISPLAY");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property IsAvailable = new Property(4, Boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property Webapp = new Property(5, String.class, "webapp", false, "WEBAPP");
    };


    public MyAgendaV4ModuleDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaV4ModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_V4_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'DISPLAY' TEXT," + // 1: display
                "'TYPE' TEXT," + // 2: type
                "'NAME' TEXT," + // 3: name
                "'IS_AVAILABLE' INTEGER," + // 4: isAvailable
                "'WEBAPP' TEXT);"); // 5: webapp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_V4_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaV4Module entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(2, display);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Boolean isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            stmt.bindLong(5, isAvailable ? 1l: 0l);
        }
 
        String webapp = entity.getWebapp();
        if (webapp != null) {
            stmt.bindString(6, webapp);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaV4Module readEntity(Cursor cursor, int offset) {
        MyAgendaV4Module entity = new MyAgendaV4Module( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // display
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isAvailable
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // webapp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaV4Module entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsAvailable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setWebapp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MyAgendaV4Module entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MyAgendaV4Module entity) {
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
