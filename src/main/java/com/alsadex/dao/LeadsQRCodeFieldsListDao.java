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

import com.alsadex.models.LeadsQRCodeFields;

import com.alsadex.models.LeadsQRCodeFieldsList;

/** 
 * DAO for table LEADS_QRCODE_FIELDS_LIST.
*/
public class LeadsQRCodeFieldsListDao extends AbstractDao<LeadsQRCodeFieldsList, Long> {

    public static final String TABLENAME = "LEADS_QRCODE_FIELDS_LIST";

    /**
     * Properties of entity LeadsQRCodeFieldsList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdLeadsQRCodeFields = new Property(1, Long.class, "idLeadsQRCodeFields", false, "ID_LEADS_QRCODE_FIELDS");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    };

    private DaoSession daoSession;

    private Query<LeadsQRCodeFieldsList> leadsQRCodeFields_LeadsQRCodeFieldsListListQuery;

    public LeadsQRCodeFieldsListDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQRCodeFieldsListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE_FIELDS_LIST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_LEADS_QRCODE_FIELDS' INTEGER," + // 1: idLeadsQRCodeFields
                "'KEY' TEXT," + // 2: key
                "'VALUE' TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE_FIELDS_LIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCodeFieldsList entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idLeadsQRCodeFields = entity.getIdLeadsQRCodeFields();
        if (idLeadsQRCodeFields != null) {
            stmt.bindLong(2, idLeadsQRCodeFields);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected void attachEntity(LeadsQRCodeFieldsList entity) {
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
    public LeadsQRCodeFieldsList readEntity(Cursor cursor, int offset) {
        LeadsQRCodeFieldsList entity = new LeadsQRCodeFieldsList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idLeadsQRCodeFields
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCodeFieldsList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLeadsQRCodeFields(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCodeFieldsList entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCodeFieldsList entity) {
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
    
    /** Internal query to resolve the "leadsQRCodeFieldsListList" to-many relationship of LeadsQRCodeFields. */
    public List<LeadsQRCodeFieldsList> _queryLeadsQRCodeFields_LeadsQRCodeFieldsListList(Long idLeadsQRCodeFields) {
        synchronized (this) {
            if (leadsQRCodeFields_LeadsQRCodeFieldsListListQuery == null) {
                QueryBuilder<LeadsQRCodeFieldsList> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdLeadsQRCodeFields.eq(null));
                leadsQRCodeFields_LeadsQRCodeFieldsListListQuery = queryBuilder.build();
            }
        }
        Query<LeadsQRCodeFieldsList> query = leadsQRCodeFields_LeadsQRCodeFieldsListListQuery.forCurrentThread();
        query.setParameter(0, idLeadsQRCodeFields);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLeadsQRCodeFieldsDao().getAllColumns());
            builder.append(" FROM LEADS_QRCODE_FIELDS_LIST T");
            builder.append(" LEFT JOIN LEADS_QRCODE_FIELDS T0 ON T.'ID_LEADS_QRCODE_FIELDS'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LeadsQRCodeFieldsList loadCurrentDeep(Cursor cursor, boolean lock) {
        LeadsQRCodeFieldsList entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LeadsQRCodeFields leadsQRCodeFields = loadCurrentOther(daoSession.getLeadsQRCodeFieldsDao(), cursor, offset);
        entity.setLeadsQRCodeFields(leadsQRCodeFields);

        return entity;    
    }

    public LeadsQRCodeFieldsList loadDeep(Long key) {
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
    public List<LeadsQRCodeFieldsList> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LeadsQRCodeFieldsList> list = new ArrayList<LeadsQRCodeFieldsList>(count);
        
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
    
    protected List<LeadsQRCodeFieldsList> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LeadsQRCodeFieldsList> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
