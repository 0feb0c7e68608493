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

import com.alsadex.models.AuthentRegistration;

import com.alsadex.models.AuthStructure;

/** 
 * DAO for table AUTH_STRUCTURE.
*/
public class AuthStructureDao extends AbstractDao<AuthStructure, String> {

    public static final String TABLENAME = "AUTH_STRUCTURE";

    /**
     * Properties of entity AuthStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property IdAuthStructure = new Property(1, Long.class, "idAuthStructure", false, "ID_AUTH_STRUCTURE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Moderation = new Property(3, String.class, "moderation", false, "MODERATION");
        public final static Property ModerationTitle = new Property(4, String.class, "moderationTitle", false, "MODERATION_TITLE");
        public final static Property ModerationDesc = new Property(5, String.class, "moderationDesc", false, "MODERATION_DESC");
        public final static Property ModerationButton = new Property(6, String.class, "moderationButton", false, "MODERATION_BUTTON");
    };

    private DaoSession daoSession;

    private Query<AuthStructure> authentRegistration_AuthStructureListQuery;

    public AuthStructureDao(DaoConfig config) {
        super(config);
    }
    
    public AuthStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_STRUCTURE' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'ID_AUTH_STRUCTURE' INTEGER," + // 1: idAuthStructure
                "'TITLE' TEXT," + // 2: title
                "'MODERATION' TEXT," + // 3: moderation
                "'MODERATION_TITLE' TEXT," + // 4: moderationTitle
                "'MODERATION_DESC' TEXT," + // 5: moderationDesc
                "'MODERATION_BUTTON' TEXT);"); // 6: moderationButton
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_STRUCTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthStructure entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        Long idAuthStructure = entity.getIdAuthStructure();
        if (idAuthStructure != null) {
            stmt.bindLong(2, idAuthStructure);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String moderation = entity.getModeration();
        if (moderation != null) {
            stmt.bindString(4, moderation);
        }
 
        String moderationTitle = entity.getModerationTitle();
        if (moderationTitle != null) {
            stmt.bindString(5, moderationTitle);
        }
 
        String moderationDesc = entity.getModerationDesc();
        if (moderationDesc != null) {
            stmt.bindString(6, moderationDesc);
        }
 
        String moderationButton = entity.getModerationButton();
        if (moderationButton != null) {
            stmt.bindString(7, moderationButton);
        }
    }

    @Override
    protected void attachEntity(AuthStructure entity) {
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
    public AuthStructure readEntity(Cursor cursor, int offset) {
        AuthStructure entity = new AuthStructure( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idAuthStructure
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // moderation
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // moderationTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // moderationDesc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // moderationButton
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthStructure entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdAuthStructure(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModeration(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModerationTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModerationDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModerationButton(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AuthStructure entity, long rowId) {
        return entity.get_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AuthStructure entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "authStructureList" to-many relationship of AuthentRegistration. */
    public List<AuthStructure> _queryAuthentRegistration_AuthStructureList(Long idAuthStructure) {
        synchronized (this) {
            if (authentRegistration_AuthStructureListQuery == null) {
                QueryBuilder<AuthStructure> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdAuthStructure.eq(null));
                authentRegistration_AuthStructureListQuery = queryBuilder.build();
            }
        }
        Query<AuthStructure> query = authentRegistration_AuthStructureListQuery.forCurrentThread();
        query.setParameter(0, idAuthStructure);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAuthentRegistrationDao().getAllColumns());
            builder.append(" FROM AUTH_STRUCTURE T");
            builder.append(" LEFT JOIN AUTHENT_REGISTRATION T0 ON T.'ID_AUTH_STRUCTURE'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AuthStructure loadCurrentDeep(Cursor cursor, boolean lock) {
        AuthStructure entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        AuthentRegistration authentRegistration = loadCurrentOther(daoSession.getAuthentRegistrationDao(), cursor, offset);
        entity.setAuthentRegistration(authentRegistration);

        return entity;    
    }

    public AuthStructure loadDeep(Long key) {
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
    public List<AuthStructure> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AuthStructure> list = new ArrayList<AuthStructure>(count);
        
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
    
    protected List<AuthStructure> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AuthStructure> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
