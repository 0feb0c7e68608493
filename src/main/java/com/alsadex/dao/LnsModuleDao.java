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

import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsStructure;

import com.alsadex.models.LnsModule;

/** 
 * DAO for table LNS_MODULE.
*/
public class LnsModuleDao extends AbstractDao<LnsModule, String> {

    public static final String TABLENAME = "LNS_MODULE";

    /**
     * Properties of entity LnsModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Display = new Property(1, String.class, "display", false, "DISPLAY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IdSettings = new Property(4, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property IdStructure = new Property(5, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property IsEnabled = new Property(6, Boolean.class, "isEnabled", false, "IS_ENABLED");
        public final static Property IsSubModule = new Property(7, Boolean.class, "isSubModule", false, "IS_SUB_MODULE");
    };

    private DaoSession daoSession;


    public LnsModuleDao(DaoConfig config) {
        super(config);
    }
    
    public LnsModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'DISPLAY' TEXT," + // 1: display
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'ID_SETTINGS' INTEGER," + // 4: idSettings
                "'ID_STRUCTURE' TEXT," + // 5: idStructure
                "'IS_ENABLED' INTEGER," + // 6: isEnabled
                "'IS_SUB_MODULE' INTEGER);"); // 7: isSubModule
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsModule entity) {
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(5, idSettings);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(6, idStructure);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            stmt.bindLong(7, isEnabled ? 1l: 0l);
        }
 
        Boolean isSubModule = entity.getIsSubModule();
        if (isSubModule != null) {
            stmt.bindLong(8, isSubModule ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(LnsModule entity) {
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
    public LnsModule readEntity(Cursor cursor, int offset) {
        LnsModule entity = new LnsModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // display
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // idSettings
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // idStructure
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isEnabled
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isSubModule
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdSettings(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIdStructure(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsEnabled(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsSubModule(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsModule entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsModule entity) {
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
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsSettingsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLnsStructureDao().getAllColumns());
            builder.append(" FROM LNS_MODULE T");
            builder.append(" LEFT JOIN LNS_SETTINGS T0 ON T.'ID_SETTINGS'=T0.'_id'");
            builder.append(" LEFT JOIN LNS_STRUCTURE T1 ON T.'ID_STRUCTURE'=T1.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsModule loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsModule entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsSettings lnsSettings = loadCurrentOther(daoSession.getLnsSettingsDao(), cursor, offset);
        entity.setLnsSettings(lnsSettings);
        offset += daoSession.getLnsSettingsDao().getAllColumns().length;

        LnsStructure lnsStructure = loadCurrentOther(daoSession.getLnsStructureDao(), cursor, offset);
        entity.setLnsStructure(lnsStructure);

        return entity;    
    }

    public LnsModule loadDeep(Long key) {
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
    public List<LnsModule> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LnsModule> list = new ArrayList<LnsModule>(count);
        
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
    
    protected List<LnsModule> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsModule> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
