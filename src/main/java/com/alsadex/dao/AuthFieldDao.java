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

import com.alsadex.models.AuthStructure;

import com.alsadex.models.AuthField;

/** 
 * DAO for table AUTH_FIELD.
*/
public class AuthFieldDao extends AbstractDao<AuthField, Long> {

    public static final String TABLENAME = "AUTH_FIELD";

    /**
     * Properties of entity AuthField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdField = new Property(1, String.class, "idField", false, "ID_FIELD");
        public final static Property Fdid = new Property(2, String.class, "fdid", false, "FDID");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        public final static Property Tp = new Property(4, String.class, "tp", false, "TP");
    };

    private DaoSession daoSession;

    private Query<AuthField> authStructure_AuthFieldListQuery;

    public AuthFieldDao(DaoConfig config) {
        super(config);
    }
    
    public AuthFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_FIELD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_FIELD' TEXT," + // 1: idField
                "'FDID' TEXT," + // 2: fdid
                "'LABEL' TEXT," + // 3: label
                "'TP' TEXT);"); // 4: tp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_FIELD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthField entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idField = entity.getIdField();
        if (idField != null) {
            stmt.bindString(2, idField);
        }
 
        String fdid = entity.getFdid();
        if (fdid != null) {
            stmt.bindString(3, fdid);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
 
        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(5, tp);
        }
    }

    @Override
    protected void attachEntity(AuthField entity) {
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
    public AuthField readEntity(Cursor cursor, int offset) {
        AuthField entity = new AuthField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idField
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fdid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // tp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthField entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdField(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFdid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthField entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthField entity) {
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
    
    /** Internal query to resolve the "authFieldList" to-many relationship of AuthStructure. */
    public List<AuthField> _queryAuthStructure_AuthFieldList(String idField) {
        synchronized (this) {
            if (authStructure_AuthFieldListQuery == null) {
                QueryBuilder<AuthField> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdField.eq(null));
                authStructure_AuthFieldListQuery = queryBuilder.build();
            }
        }
        Query<AuthField> query = authStructure_AuthFieldListQuery.forCurrentThread();
        query.setParameter(0, idField);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAuthStructureDao().getAllColumns());
            builder.append(" FROM AUTH_FIELD T");
            builder.append(" LEFT JOIN AUTH_STRUCTURE T0 ON T.'ID_FIELD'=T0.'_ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AuthField loadCurrentDeep(Cursor cursor, boolean lock) {
        AuthField entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        AuthStructure authStructure = loadCurrentOther(daoSession.getAuthStructureDao(), cursor, offset);
        entity.setAuthStructure(authStructure);

        return entity;    
    }

    public AuthField loadDeep(Long key) {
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
    public List<AuthField> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AuthField> list = new ArrayList<AuthField>(count);
        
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
    
    protected List<AuthField> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AuthField> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
