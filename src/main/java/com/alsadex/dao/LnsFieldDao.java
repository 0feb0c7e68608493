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

import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsFieldDescription;

import com.alsadex.models.LnsField;

/** 
 * DAO for table LNS_FIELD.
*/
public class LnsFieldDao extends AbstractDao<LnsField, Long> {

    public static final String TABLENAME = "LNS_FIELD";

    /**
     * Properties of entity LnsField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdEntity = new Property(1, String.class, "idEntity", false, "ID_ENTITY");
        public final static Property IdFieldDescription = new Property(2, String.class, "idFieldDescription", false, "ID_FIELD_DESCRIPTION");
        public final static Property DateValue = new Property(3, java.util.Date.class, "dateValue", false, "DATE_VALUE");
        public final static Property StringValue = new Property(4, String.class, "stringValue", false, "STRING_VALUE");
        public final static Property StringArrayValue = new Property(5, String.class, "stringArrayValue", false, "STRING_ARRAY_VALUE");
        public final static Property IntValue = new Property(6, Integer.class, "intValue", false, "INT_VALUE");
        public final static Property DoubleValue = new Property(7, Double.class, "doubleValue", false, "DOUBLE_VALUE");
        public final static Property BooleanValue = new Property(8, Boolean.class, "booleanValue", false, "BOOLEAN_VALUE");
        public final static Property DupValue = new Property(9, String.class, "dupValue", false, "DUP_VALUE");
        public final static Property DupCatValue = new Property(10, String.class, "dupCatValue", false, "DUP_CAT_VALUE");
    };

    private DaoSession daoSession;

    private Query<LnsField> lnsEntity_LnsFieldListQuery;

    public LnsFieldDao(DaoConfig config) {
        super(config);
    }
    
    public LnsFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_FIELD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_ENTITY' TEXT," + // 1: idEntity
                "'ID_FIELD_DESCRIPTION' TEXT," + // 2: idFieldDescription
                "'DATE_VALUE' INTEGER," + // 3: dateValue
                "'STRING_VALUE' TEXT," + // 4: stringValue
                "'STRING_ARRAY_VALUE' TEXT," + // 5: stringArrayValue
                "'INT_VALUE' INTEGER," + // 6: intValue
                "'DOUBLE_VALUE' REAL," + // 7: doubleValue
                "'BOOLEAN_VALUE' INTEGER," + // 8: booleanValue
                "'DUP_VALUE' TEXT," + // 9: dupValue
                "'DUP_CAT_VALUE' TEXT);"); // 10: dupCatValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_FIELD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsField entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idEntity = entity.getIdEntity();
        if (idEntity != null) {
            stmt.bindString(2, idEntity);
        }
 
        String idFieldDescription = entity.getIdFieldDescription();
        if (idFieldDescription != null) {
            stmt.bindString(3, idFieldDescription);
        }
 
        java.util.Date dateValue = entity.getDateValue();
        if (dateValue != null) {
            stmt.bindLong(4, dateValue.getTime());
        }
 
        String stringValue = entity.getStringValue();
        if (stringValue != null) {
            stmt.bindString(5, stringValue);
        }
 
        String stringArrayValue = entity.getStringArrayValue();
        if (stringArrayValue != null) {
            stmt.bindString(6, stringArrayValue);
        }
 
        Integer intValue = entity.getIntValue();
        if (intValue != null) {
            stmt.bindLong(7, intValue);
        }
 
        Double doubleValue = entity.getDoubleValue();
        if (doubleValue != null) {
            stmt.bindDouble(8, doubleValue);
        }
 
        Boolean booleanValue = entity.getBooleanValue();
        if (booleanValue != null) {
            stmt.bindLong(9, booleanValue ? 1l: 0l);
        }
 
        String dupValue = entity.getDupValue();
        if (dupValue != null) {
            stmt.bindString(10, dupValue);
        }
 
        String dupCatValue = entity.getDupCatValue();
        if (dupCatValue != null) {
            stmt.bindString(11, dupCatValue);
        }
    }

    @Override
    protected void attachEntity(LnsField entity) {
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
    public LnsField readEntity(Cursor cursor, int offset) {
        LnsField entity = new LnsField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idEntity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idFieldDescription
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // dateValue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stringValue
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stringArrayValue
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // intValue
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // doubleValue
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // booleanValue
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dupValue
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // dupCatValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsField entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdFieldDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateValue(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStringValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStringArrayValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntValue(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDoubleValue(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setBooleanValue(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setDupValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDupCatValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsField entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsField entity) {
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
    
    /** Internal query to resolve the "lnsFieldList" to-many relationship of LnsEntity. */
    public List<LnsField> _queryLnsEntity_LnsFieldList(String idEntity) {
        synchronized (this) {
            if (lnsEntity_LnsFieldListQuery == null) {
                QueryBuilder<LnsField> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdEntity.eq(null));
                lnsEntity_LnsFieldListQuery = queryBuilder.build();
            }
        }
        Query<LnsField> query = lnsEntity_LnsFieldListQuery.forCurrentThread();
        query.setParameter(0, idEntity);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLnsFieldDescriptionDao().getAllColumns());
            builder.append(" FROM LNS_FIELD T");
            builder.append(" LEFT JOIN LNS_ENTITY T0 ON T.'ID_ENTITY'=T0.'ID'");
            builder.append(" LEFT JOIN LNS_FIELD_DESCRIPTION T1 ON T.'ID_FIELD_DESCRIPTION'=T1.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsField loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsField entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsEntity lnsEntity = loadCurrentOther(daoSession.getLnsEntityDao(), cursor, offset);
        entity.setLnsEntity(lnsEntity);
        offset += daoSession.getLnsEntityDao().getAllColumns().length;

        LnsFieldDescription lnsFieldDescription = loadCurrentOther(daoSession.getLnsFieldDescriptionDao(), cursor, offset);
        entity.setLnsFieldDescription(lnsFieldDescription);

        return entity;    
    }

    public LnsField loadDeep(Long key) {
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
    public List<LnsField> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LnsField> list = new ArrayList<LnsField>(count);
        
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
    
    protected List<LnsField> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsField> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
