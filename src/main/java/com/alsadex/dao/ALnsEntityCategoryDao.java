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

import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;

import com.alsadex.models.ALnsEntityCategory;

/** 
 * DAO for table ALNS_ENTITY_CATEGORY.
*/
public class ALnsEntityCategoryDao extends AbstractDao<ALnsEntityCategory, Long> {

    public static final String TABLENAME = "ALNS_ENTITY_CATEGORY";

    /**
     * Properties of entity ALnsEntityCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdEntity = new Property(1, String.class, "idEntity", false, "ID_ENTITY");
        public final static Property IdCategory = new Property(2, String.class, "idCategory", false, "ID_CATEGORY");
    };

    private DaoSession daoSession;

    private Query<ALnsEntityCategory> lnsEntity_ALnsEntityCategoryListQuery;
    private Query<ALnsEntityCategory> lnsCategory_ALnsEntityCategoryListQuery;

    public ALnsEntityCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public ALnsEntityCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ALNS_ENTITY_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_ENTITY' TEXT," + // 1: idEntity
                "'ID_CATEGORY' TEXT);"); // 2: idCategory
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALNS_ENTITY_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ALnsEntityCategory entity) {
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
 
        String idCategory = entity.getIdCategory();
        if (idCategory != null) {
            stmt.bindString(3, idCategory);
        }
    }

    @Override
    protected void attachEntity(ALnsEntityCategory entity) {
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
    public ALnsEntityCategory readEntity(Cursor cursor, int offset) {
        ALnsEntityCategory entity = new ALnsEntityCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idEntity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // idCategory
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ALnsEntityCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ALnsEntityCategory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ALnsEntityCategory entity) {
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
    
    /** Internal query to resolve the "aLnsEntityCategoryList" to-many relationship of LnsEntity. */
    public List<ALnsEntityCategory> _queryLnsEntity_ALnsEntityCategoryList(String idEntity) {
        synchronized (this) {
            if (lnsEntity_ALnsEntityCategoryListQuery == null) {
                QueryBuilder<ALnsEntityCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdEntity.eq(null));
                lnsEntity_ALnsEntityCategoryListQuery = queryBuilder.build();
            }
        }
        Query<ALnsEntityCategory> query = lnsEntity_ALnsEntityCategoryListQuery.forCurrentThread();
        query.setParameter(0, idEntity);
        return query.list();
    }

    /** Internal query to resolve the "aLnsEntityCategoryList" to-many relationship of LnsCategory. */
    public List<ALnsEntityCategory> _queryLnsCategory_ALnsEntityCategoryList(String idCategory) {
        synchronized (this) {
            if (lnsCategory_ALnsEntityCategoryListQuery == null) {
                QueryBuilder<ALnsEntityCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdCategory.eq(null));
                lnsCategory_ALnsEntityCategoryListQuery = queryBuilder.build();
            }
        }
        Query<ALnsEntityCategory> query = lnsCategory_ALnsEntityCategoryListQuery.forCurrentThread();
        query.setParameter(0, idCategory);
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
            SqlUtils.appendColumns(builder, "T1", daoSession.getLnsCategoryDao().getAllColumns());
            builder.append(" FROM ALNS_ENTITY_CATEGORY T");
            builder.append(" LEFT JOIN LNS_ENTITY T0 ON T.'ID_ENTITY'=T0.'ID'");
            builder.append(" LEFT JOIN LNS_CATEGORY T1 ON T.'ID_CATEGORY'=T1.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ALnsEntityCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        ALnsEntityCategory entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsEntity lnsEntity = loadCurrentOther(daoSession.getLnsEntityDao(), cursor, offset);
        entity.setLnsEntity(lnsEntity);
        offset += daoSession.getLnsEntityDao().getAllColumns().length;

        LnsCategory lnsCategory = loadCurrentOther(daoSession.getLnsCategoryDao(), cursor, offset);
        entity.setLnsCategory(lnsCategory);

        return entity;    
    }

    public ALnsEntityCategory loadDeep(Long key) {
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
    public List<ALnsEntityCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ALnsEntityCategory> list = new ArrayList<ALnsEntityCategory>(count);
        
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
    
    protected List<ALnsEntityCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ALnsEntityCategory> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
