package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.PushNotification;

/** 
 * DAO for table PUSH_NOTIFICATION.
*/
public class PushNotificationDao extends AbstractDao<PushNotification, String> {

    public static final String TABLENAME = "PUSH_NOTIFICATION";

    /**
     * Properties of entity PushNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "DATE");
        public final static Property PushCode = new Property(5, Integer.class, "pushCode", false, "PUSH_CODE");
        public final static Property Module = new Property(6, String.class, "module", false, "MODULE");
        public final static Property Target = new Property(7, String.class, "target", false, "TARGET");
    };

    private DaoSession daoSession;


    public PushNotificationDao(DaoConfig config) {
        super(config);
    }
    
    public PushNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PUSH_NOTIFICATION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'MESSAGE' TEXT," + // 2: message
                "'STATUS' INTEGER NOT NULL ," + // 3: status
                "'DATE' INTEGER," + // 4: date
                "'PUSH_CODE' INTEGER," + // 5: pushCode
                "'MODULE' TEXT," + // 6: module
                "'TARGET' TEXT);"); // 7: target
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH_NOTIFICATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PushNotification entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
        stmt.bindLong(4, entity.getStatus());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date.getTime());
        }
 
        Integer pushCode = entity.getPushCode();
        if (pushCode != null) {
            stmt.bindLong(6, pushCode);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(7, module);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(8, target);
        }
    }

    @Override
    protected void attachEntity(PushNotification entity) {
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
    public PushNotification readEntity(Cursor cursor, int offset) {
        PushNotification entity = new PushNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // pushCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // module
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // target
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushNotification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setPushCode(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setModule(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTarget(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PushNotification entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PushNotification entity) {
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
