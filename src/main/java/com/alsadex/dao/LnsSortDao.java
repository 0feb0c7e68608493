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

import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;

import com.alsadex.models.LnsSort;

/** 
 * DAO for table LNS_SORT.
*/
public class LnsSortDao extends AbstractDao<LnsSort, String> {

    public static final String TABLENAME = "LNS_SORT";

    /**
     * Properties of entity LnsSort.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property FieldDescriptionId = new Property(2, String.class, "fieldDescriptionId", false, "FIELD_DESCRIPTION_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property DefaultSort = new Property(5, Boolean.class, "defaultSort", false, "DEFAULT_SORT");
        public final static Property OrderAsc = new Property(6, Boolean.class, "orderAsc", false, "ORDER_ASC");
    };

    private DaoSession daoSession;

    private Query<LnsSort> lnsModule_LnsSortListQuery;

    public LnsSortDao(DaoConfig config) {
        super(config);
    }
    
    public LnsSortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SORT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'FIELD_DESCRIPTION_ID' TEXT," + // 2: fieldDescriptionId
                "'NAME' TEXT," + // 3: name
                "'TYPE' TEXT," + // 4: type
                "'DEFAULT_SORT' INTEGER," + // 5: defaultSort
                "'ORDER_ASC' INTEGER);"); // 6: orderAsc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSort entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String fieldDescriptionId = entity.getFieldDescriptionId();
        if (fieldDescriptionId != null) {
            stmt.bindString(3, fieldDescriptionId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        Boolean defaultSort = entity.getDefaultSort();
        if (defaultSort != null) {
            stmt.bindLong(6, defaultSort ? 1l: 0l);
        }
 
        Boolean orderAsc = entity.getOrderAsc();
        if (orderAsc != null) {
            stmt.bindLong(7, orderAsc ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(LnsSort entity) {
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
    public LnsSort readEntity(Cursor cursor, int offset) {
        LnsSort entity = new LnsSort( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fieldDescriptionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // defaultSort
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // orderAsc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSort entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFieldDescriptionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDefaultSort(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setOrderAsc(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsSort entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsSort entity) {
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
    
    /** Internal query to resolve the "lnsSortList" to-many relationship of LnsModule. */
    public List<LnsSort> _queryLnsModule_LnsSortList(String idModule) {
        synchronized (this) {
            if (lnsModule_LnsSortListQuery == null) {
                QueryBuilder<LnsSort> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdModule.eq(null));
                lnsModule_LnsSortListQuery = queryBuilder.build();
            }
        }
        Query<LnsSort> query = lnsModule_LnsSortListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsModuleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLnsFieldDescriptionDao().getAllColumns());
            builder.append(" FROM LNS_SORT T");
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(" LEFT JOIN LNS_FIELD_DESCRIPTION T1 ON T.'FIELD_DESCRIPTION_ID'=T1.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsSort loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsSort entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsModule lnsModule = loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset);
        entity.setLnsModule(lnsModule);
        offset += daoSession.getLnsModuleDao().getAllColumns().length;

        LnsFieldDescription lnsFieldDescription = loadCurrentOther(daoSession.getLnsFieldDescriptionDao(), cursor, offset);
        entity.setLnsFieldDescription(lnsFieldDescription);

        return entity;    
    }

    public LnsSort loadDeep(Long key) {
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
    public List<LnsSort> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LnsSort> list = new ArrayList<LnsSort>(count);
        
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
    
    protected List<LnsSort> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsSort> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
