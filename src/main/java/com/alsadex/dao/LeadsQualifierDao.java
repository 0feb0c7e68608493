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

import com.alsadex.models.LeadsQualifier;

/** 
 * DAO for table LEADS_QUALIFIER.
*/
public class LeadsQualifierDao extends AbstractDao<LeadsQualifier, Long> {

    public static final String TABLENAME = "LEADS_QUALIFIER";

    /**
     * Properties of entity LeadsQualifier.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property HasCustom = new Property(2, Boolean.class, "hasCustom", false, "HAS_CUSTOM");
        public final static Property HasDefault = new Property(3, Boolean.class, "hasDefault", false, "HAS_DEFAULT");
        public final static Property HasCreate = new Property(4, Boolean.class, "hasCreate", false, "HAS_CREATE");
    };

    private DaoSession daoSession;


    public LeadsQualifierDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQualifierDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QUALIFIER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'HAS_CUSTOM' INTEGER," + // 2: hasCustom
                "'HAS_DEFAULT' INTEGER," + // 3: hasDefault
                "'HAS_CREATE' INTEGER);"); // 4: hasCreate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QUALIFIER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQualifier entity) {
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
 
        Boolean hasCustom = entity.getHasCustom();
        if (hasCustom != null) {
            stmt.bindLong(3, hasCustom ? 1l: 0l);
        }
 
        Boolean hasDefault = entity.getHasDefault();
        if (hasDefault != null) {
            stmt.bindLong(4, hasDefault ? 1l: 0l);
        }
 
        Boolean hasCreate = entity.getHasCreate();
        if (hasCreate != null) {
            stmt.bindLong(5, hasCreate ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(LeadsQualifier entity) {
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
    public LeadsQualifier readEntity(Cursor cursor, int offset) {
        LeadsQualifier entity = new LeadsQualifier( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // hasCustom
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hasDefault
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // hasCreate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQualifier entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHasCustom(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setHasDefault(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setHasCreate(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsQualifier entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsQualifier entity) {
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
            builder.append(" FROM LEADS_QUALIFIER T");
            builder.append(" LEFT JOIN LEADS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LeadsQualifier loadCurrentDeep(Cursor cursor, boolean lock) {
        LeadsQualifier entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LeadsModule leadsModule = loadCurrentOther(daoSession.getLeadsModuleDao(), cursor, offset);
        entity.setLeadsModule(leadsModule);

        return entity;    
    }

    public LeadsQualifier loadDeep(Long key) {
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
    public List<LeadsQualifier> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LeadsQualifier> list = new ArrayList<LeadsQualifier>(count);
        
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
    
    protected List<LeadsQualifier> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LeadsQualifier> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
