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

import com.alsadex.models.AuthGeneral;

import com.alsadex.models.AuthentRegistration;

/** 
 * DAO for table AUTHENT_REGISTRATION.
*/
public class AuthentRegistrationDao extends AbstractDao<AuthentRegistration, Long> {

    public static final String TABLENAME = "AUTHENT_REGISTRATION";

    /**
     * Properties of entity AuthentRegistration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property SubmitLabel = new Property(2, String.class, "submitLabel", false, "SUBMIT_LABEL");
        public final static Property CnilDeclaration = new Property(3, String.class, "cnilDeclaration", false, "CNIL_DECLARATION");
        public final static Property CguLabel = new Property(4, String.class, "cguLabel", false, "CGU_LABEL");
        public final static Property CguUrl = new Property(5, String.class, "cguUrl", false, "CGU_URL");
        public final static Property CguText = new Property(6, String.class, "cguText", false, "CGU_TEXT");
    };

    private DaoSession daoSession;


    public AuthentRegistrationDao(DaoConfig config) {
        super(config);
    }
    
    public AuthentRegistrationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTHENT_REGISTRATION' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY ," + // 1: id
                "'SUBMIT_LABEL' TEXT," + // 2: submitLabel
                "'CNIL_DECLARATION' TEXT," + // 3: cnilDeclaration
                "'CGU_LABEL' TEXT," + // 4: cguLabel
                "'CGU_URL' TEXT," + // 5: cguUrl
                "'CGU_TEXT' TEXT);"); // 6: cguText
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTHENT_REGISTRATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthentRegistration entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String submitLabel = entity.getSubmitLabel();
        if (submitLabel != null) {
            stmt.bindString(3, submitLabel);
        }
 
        String cnilDeclaration = entity.getCnilDeclaration();
        if (cnilDeclaration != null) {
            stmt.bindString(4, cnilDeclaration);
        }
 
        String cguLabel = entity.getCguLabel();
        if (cguLabel != null) {
            stmt.bindString(5, cguLabel);
        }
 
        String cguUrl = entity.getCguUrl();
        if (cguUrl != null) {
            stmt.bindString(6, cguUrl);
        }
 
        String cguText = entity.getCguText();
        if (cguText != null) {
            stmt.bindString(7, cguText);
        }
    }

    @Override
    protected void attachEntity(AuthentRegistration entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthentRegistration readEntity(Cursor cursor, int offset) {
        AuthentRegistration entity = new AuthentRegistration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // submitLabel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cnilDeclaration
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cguLabel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cguUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // cguText
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthentRegistration entity, int offset) {
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubmitLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCnilDeclaration(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCguLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCguUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCguText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthentRegistration entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthentRegistration entity) {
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
    
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAuthGeneralDao().getAllColumns());
            builder.append(" FROM AUTHENT_REGISTRATION T");
            builder.append(" LEFT JOIN AUTH_GENERAL T0 ON T.'EVENT_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AuthentRegistration loadCurrentDeep(Cursor cursor, boolean lock) {
        AuthentRegistration entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        AuthGeneral authGeneral = loadCurrentOther(daoSession.getAuthGeneralDao(), cursor, offset);
        entity.setAuthGeneral(authGeneral);

        return entity;    
    }

    public AuthentRegistration loadDeep(Long key) {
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
    public List<AuthentRegistration> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AuthentRegistration> list = new ArrayList<AuthentRegistration>(count);
        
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
    
    protected List<AuthentRegistration> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AuthentRegistration> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
