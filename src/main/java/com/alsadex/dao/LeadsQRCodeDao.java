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

import com.alsadex.models.LeadsModule;

import com.alsadex.models.LeadsQRCode;

/** 
 * DAO for table LEADS_QRCODE.
*/
public class LeadsQRCodeDao extends AbstractDao<LeadsQRCode, Long> {

    public static final String TABLENAME = "LEADS_QRCODE";

    /**
     * Properties of entity LeadsQRCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Separator = new Property(3, String.class, "separator", false, "SEPARATOR");
        public final static Property Prefix = new Property(4, String.class, "prefix", false, "PREFIX");
        public final static Property Encode = new Property(5, String.class, "encode", false, "ENCODE");
        public final static Property HasLandingPage = new Property(6, Boolean.class, "hasLandingPage", false, "HAS_LANDING_PAGE");
        public final static Property FieldsCount = new Property(7, Integer.class, "fieldsCount", false, "FIELDS_COUNT");
    };

    private DaoSession daoSession;


    public LeadsQRCodeDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQRCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QRCODE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'TYPE' TEXT," + // 2: type
                "'SEPARATOR' TEXT," + // 3: separator
                "'PREFIX' TEXT," + // 4: prefix
                "'ENCODE' TEXT," + // 5: encode
                "'HAS_LANDING_PAGE' INTEGER," + // 6: hasLandingPage
                "'FIELDS_COUNT' INTEGER);"); // 7: fieldsCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QRCODE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQRCode entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String separator = entity.getSeparator();
        if (separator != null) {
            stmt.bindString(4, separator);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(5, prefix);
        }
 
        String encode = entity.getEncode();
        if (encode != null) {
            stmt.bindString(6, encode);
        }
 
        Boolean hasLandingPage = entity.getHasLandingPage();
        if (hasLandingPage != null) {
            stmt.bindLong(7, hasLandingPage ? 1l: 0l);
        }
 
        Integer fieldsCount = entity.getFieldsCount();
        if (fieldsCount != null) {
            stmt.bindLong(8, fieldsCount);
        }
    }

    @Override
    protected void attachEntity(LeadsQRCode entity) {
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
    public LeadsQRCode readEntity(Cursor cursor, int offset) {
        LeadsQRCode entity = new LeadsQRCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // separator
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // prefix
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // encode
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // hasLandingPage
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // fieldsCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQRCode entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeparator(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrefix(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEncode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHasLandingPage(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setFieldsCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQRCode entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQRCode entity) {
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
            SqlUtils.appendColumns(builder, "T0", daoSession.getLeadsModuleDao().getAllColumns());
            builder.append(" FROM LEADS_QRCODE T");
            builder.append(" LEFT JOIN LEADS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LeadsQRCode loadCurrentDeep(Cursor cursor, boolean lock) {
        LeadsQRCode entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LeadsModule leadsModule = loadCurrentOther(daoSession.getLeadsModuleDao(), cursor, offset);
        entity.setLeadsModule(leadsModule);

        return entity;    
    }

    public LeadsQRCode loadDeep(Long key) {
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
    public List<LeadsQRCode> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LeadsQRCode> list = new ArrayList<LeadsQRCode>(count);
        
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
    
    protected List<LeadsQRCode> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LeadsQRCode> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
