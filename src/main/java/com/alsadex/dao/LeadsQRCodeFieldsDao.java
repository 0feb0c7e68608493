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

import com.alsadex.models.LeadsQRCode;

import com.alsadex.models.LeadsQRCodeFields;

/** 
 * DAO for table LEADS_QRCODE_FIELDS.
*/
public class LeadsQRCodeFieldsDao extends AbstractDao<LeadsQRCodeFields, Long> {

    public static final String TABLENAME = "LEADS_QRCODE_FIELDS";

    /**
     * Properties of entity LeadsQRCodeFields.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdLeadsQRCode = new Property(1, Long.class, "idLeadsQRCode", false, "ID_LEADS_QRCODE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        public final static Property IsInQrcode = new Property(4, Boolean.class, "isInQrcode", false, "IS_IN_QRCODE");
        public final static Property IsEditable = new Property(5, Boolean.class, "isEditable", false, "IS_EDITABLE");
        public final static Property IsDisplayed = new Property(6, Boolean.class, "isDisplayed", false, "IS_DISPLAYED");
        public final static Property IsExported = new Property(7, Boolean.class, "isExported", false, "IS_EXPORTED");
        public final static Property OrderExport = new Property(8, Integer.class, "orderExport", false, "ORDER_EXPORT");
    };

    private DaoSession daoSession;

    private Query<LeadsQRCodeFields> leadsQRCode_LeadsQRCodeFieldsListQuery;

    public LeadsQRCodeFieldsDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQRCodeFieldsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE_FIELDS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_LEADS_QRCODE' INTEGER," + // 1: idLeadsQRCode
                "'TYPE' TEXT," + // 2: type
                "'LABEL' TEXT," + // 3: label
                "'IS_IN_QRCODE' INTEGER," + // 4: isInQrcode
                "'IS_EDITABLE' INTEGER," + // 5: isEditable
                "'IS_DISPLAYED' INTEGER," + // 6: isDisplayed
                "'IS_EXPORTED' INTEGER," + // 7: isExported
                "'ORDER_EXPORT' INTEGER);"); // 8: orderExport
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE_FIELDS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCodeFields entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idLeadsQRCode = entity.getIdLeadsQRCode();
        if (idLeadsQRCode != null) {
            stmt.bindLong(2, idLeadsQRCode);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
 
        Boolean isInQrcode = entity.getIsInQrcode();
        if (isInQrcode != null) {
            stmt.bindLong(5, isInQrcode ? 1l: 0l);
        }
 
        Boolean isEditable = entity.getIsEditable();
        if (isEditable != null) {
            stmt.bindLong(6, isEditable ? 1l: 0l);
        }
 
        Boolean isDisplayed = entity.getIsDisplayed();
        if (isDisplayed != null) {
            stmt.bindLong(7, isDisplayed ? 1l: 0l);
        }
 
        Boolean isExported = entity.getIsExported();
        if (isExported != null) {
            stmt.bindLong(8, isExported ? 1l: 0l);
        }
 
        Integer orderExport = entity.getOrderExport();
        if (orderExport != null) {
            stmt.bindLong(9, orderExport);
        }
    }

    @Override
    protected void attachEntity(LeadsQRCodeFields entity) {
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
    public LeadsQRCodeFields readEntity(Cursor cursor, int offset) {
        LeadsQRCodeFields entity = new LeadsQRCodeFields( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idLeadsQRCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // label
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isInQrcode
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isEditable
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isDisplayed
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isExported
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // orderExport
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCodeFields entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLeadsQRCode(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsInQrcode(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsEditable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsDisplayed(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsExported(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setOrderExport(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCodeFields entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCodeFields entity) {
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
    
    /** Internal query to resolve the "leadsQRCodeFieldsList" to-many relationship of LeadsQRCode. */
    public List<LeadsQRCodeFields> _queryLeadsQRCode_LeadsQRCodeFieldsList(Long idLeadsQRCode) {
        synchronized (this) {
            if (leadsQRCode_LeadsQRCodeFieldsListQuery == null) {
                QueryBuilder<LeadsQRCodeFields> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdLeadsQRCode.eq(null));
                leadsQRCode_LeadsQRCodeFieldsListQuery = queryBuilder.build();
            }
        }
        Query<LeadsQRCodeFields> query = leadsQRCode_LeadsQRCodeFieldsListQuery.forCurrentThread();
        query.setParameter(0, idLeadsQRCode);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLeadsQRCodeDao().getAllColumns());
            builder.append(" FROM LEADS_QRCODE_FIELDS T");
            builder.append(" LEFT JOIN LEADS_QRCODE T0 ON T.'ID_LEADS_QRCODE'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LeadsQRCodeFields loadCurrentDeep(Cursor cursor, boolean lock) {
        LeadsQRCodeFields entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LeadsQRCode leadsQRCode = loadCurrentOther(daoSession.getLeadsQRCodeDao(), cursor, offset);
        entity.setLeadsQRCode(leadsQRCode);

        return entity;    
    }

    public LeadsQRCodeFields loadDeep(Long key) {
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
    public List<LeadsQRCodeFields> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LeadsQRCodeFields> list = new ArrayList<LeadsQRCodeFields>(count);
        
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
    
    protected List<LeadsQRCodeFields> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LeadsQRCodeFields> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
