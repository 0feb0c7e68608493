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

import com.alsadex.models.LnsStructure;

import com.alsadex.models.LnsAction;

/** 
 * DAO for table LNS_ACTION.
*/
public class LnsActionDao extends AbstractDao<LnsAction, Long> {

    public static final String TABLENAME = "LNS_ACTION";

    /**
     * Properties of entity LnsAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property JsonParams = new Property(3, String.class, "jsonParams", false, "JSON_PARAMS");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Where = new Property(6, Integer.class, "where", false, "WHERE");
        public final static Property Prio = new Property(7, Integer.class, "prio", false, "PRIO");
    };

    private DaoSession daoSession;

    private Query<LnsAction> lnsStructure_LnsActionListQuery;

    public LnsActionDao(DaoConfig config) {
        super(config);
    }
    
    public LnsActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_ACTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'TYPE' TEXT," + // 2: type
                "'JSON_PARAMS' TEXT," + // 3: jsonParams
                "'NAME' TEXT," + // 4: name
                "'ICON' TEXT," + // 5: icon
                "'WHERE' INTEGER," + // 6: where
                "'PRIO' INTEGER);"); // 7: prio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_ACTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsAction entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(2, idStructure);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String jsonParams = entity.getJsonParams();
        if (jsonParams != null) {
            stmt.bindString(4, jsonParams);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        Integer where = entity.getWhere();
        if (where != null) {
            stmt.bindLong(7, where);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(8, prio);
        }
    }

    @Override
    protected void attachEntity(LnsAction entity) {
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
    public LnsAction readEntity(Cursor cursor, int offset) {
        LnsAction entity = new LnsAction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idStructure
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jsonParams
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // where
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // prio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsAction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJsonParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWhere(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPrio(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsAction entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsAction entity) {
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
    
    /** Internal query to resolve the "lnsActionList" to-many relationship of LnsStructure. */
    public List<LnsAction> _queryLnsStructure_LnsActionList(String idStructure) {
        synchronized (this) {
            if (lnsStructure_LnsActionListQuery == null) {
                QueryBuilder<LnsAction> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdStructure.eq(null));
                lnsStructure_LnsActionListQuery = queryBuilder.build();
            }
        }
        Query<LnsAction> query = lnsStructure_LnsActionListQuery.forCurrentThread();
        query.setParameter(0, idStructure);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsStructureDao().getAllColumns());
            builder.append(" FROM LNS_ACTION T");
            builder.append(" LEFT JOIN LNS_STRUCTURE T0 ON T.'ID_STRUCTURE'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsAction loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsAction entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsStructure lnsStructure = loadCurrentOther(daoSession.getLnsStructureDao(), cursor, offset);
        entity.setLnsStructure(lnsStructure);

        return entity;    
    }

    public LnsAction loadDeep(Long key) {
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
    public List<LnsAction> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LnsAction> list = new ArrayList<LnsAction>(count);
        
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
    
    protected List<LnsAction> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsAction> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
