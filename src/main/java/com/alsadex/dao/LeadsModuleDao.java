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

import com.alsadex.models.LeadsExport;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsSettings;

import com.alsadex.models.LeadsModule;

/** 
 * DAO for table LEADS_MODULE.
*/
public class LeadsModuleDao extends AbstractDao<LeadsModule, String> {

    public static final String TABLENAME = "LEADS_MODULE";

    /**
     * Properties of entity LeadsModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IsAvailable = new Property(3, Boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property IdSettings = new Property(4, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property IdQRCode = new Property(5, Long.class, "idQRCode", false, "ID_QRCODE");
        public final static Property IdQualifier = new Property(6, Long.class, "idQualifier", false, "ID_QUALIFIER");
        public final static Property IdExport = new Property(7, Long.class, "idExport", false, "ID_EXPORT");
    };

    private DaoSession daoSession;


    public LeadsModuleDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'NAME' TEXT," + // 2: name
                "'IS_AVAILABLE' INTEGER," + // 3: isAvailable
                "'ID_SETTINGS' INTEGER," + // 4: idSettings
                "'ID_QRCODE' INTEGER," + // 5: idQRCode
                "'ID_QUALIFIER' INTEGER," + // 6: idQualifier
                "'ID_EXPORT' INTEGER);"); // 7: idExport
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsModule entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean isAvailable = entity.getIsAvailable();
        if (isAvailable != null) {
            stmt.bindLong(4, isAvailable ? 1l: 0l);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(5, idSettings);
        }
 
        Long idQRCode = entity.getIdQRCode();
        if (idQRCode != null) {
            stmt.bindLong(6, idQRCode);
        }
 
        Long idQualifier = entity.getIdQualifier();
        if (idQualifier != null) {
            stmt.bindLong(7, idQualifier);
        }
 
        Long idExport = entity.getIdExport();
        if (idExport != null) {
            stmt.bindLong(8, idExport);
        }
    }

    @Override
    protected void attachEntity(LeadsModule entity) {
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
    public LeadsModule readEntity(Cursor cursor, int offset) {
        LeadsModule entity = new LeadsModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isAvailable
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // idSettings
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // idQRCode
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // idQualifier
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // idExport
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAvailable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIdSettings(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIdQRCode(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIdQualifier(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIdExport(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LeadsModule entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LeadsModule entity) {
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
            SqlUtils.appendColumns(builder, "T0", daoSession.getLeadsSettingsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLeadsQRCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getLeadsQualifierDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getLeadsExportDao().getAllColumns());
            builder.append(" FROM LEADS_MODULE T");
            builder.append(" LEFT JOIN LEADS_SETTINGS T0 ON T.'ID_SETTINGS'=T0.'_id'");
            builder.append(" LEFT JOIN LEADS_QRCODE T1 ON T.'ID_QRCODE'=T1.'_id'");
            builder.append(" LEFT JOIN LEADS_QUALIFIER T2 ON T.'ID_QUALIFIER'=T2.'_id'");
            builder.append(" LEFT JOIN LEADS_EXPORT T3 ON T.'ID_EXPORT'=T3.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LeadsModule loadCurrentDeep(Cursor cursor, boolean lock) {
        LeadsModule entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LeadsSettings leadsSettings = loadCurrentOther(daoSession.getLeadsSettingsDao(), cursor, offset);
        entity.setLeadsSettings(leadsSettings);
        offset += daoSession.getLeadsSettingsDao().getAllColumns().length;

        LeadsQRCode leadsQRCode = loadCurrentOther(daoSession.getLeadsQRCodeDao(), cursor, offset);
        entity.setLeadsQRCode(leadsQRCode);
        offset += daoSession.getLeadsQRCodeDao().getAllColumns().length;

        LeadsQualifier leadsQualifier = loadCurrentOther(daoSession.getLeadsQualifierDao(), cursor, offset);
        entity.setLeadsQualifier(leadsQualifier);
        offset += daoSession.getLeadsQualifierDao().getAllColumns().length;

        LeadsExport leadsExport = loadCurrentOther(daoSession.getLeadsExportDao(), cursor, offset);
        entity.setLeadsExport(leadsExport);

        return entity;    
    }

    public LeadsModule loadDeep(Long key) {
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
    public List<LeadsModule> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LeadsModule> list = new ArrayList<LeadsModule>(count);
        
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
    
    protected List<LeadsModule> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LeadsModule> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
