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
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;

import com.alsadex.models.LnsCategory;

/** 
 * DAO for table LNS_CATEGORY.
*/
public class LnsCategoryDao extends AbstractDao<LnsCategory, String> {

    public static final String TABLENAME = "LNS_CATEGORY";

    /**
     * Properties of entity LnsCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DefaultSortId = new Property(1, String.class, "defaultSortId", false, "DEFAULT_SORT_ID");
        public final static Property IdModule = new Property(2, String.class, "idModule", false, "ID_MODULE");
        public final static Property IdCategoryParent = new Property(3, String.class, "idCategoryParent", false, "ID_CATEGORY_PARENT");
        public final static Property IdFieldDescription = new Property(4, String.class, "idFieldDescription", false, "ID_FIELD_DESCRIPTION");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property Color = new Property(7, Integer.class, "color", false, "COLOR");
        public final static Property Prio = new Property(8, Long.class, "prio", false, "PRIO");
        public final static Property Count = new Property(9, Integer.class, "count", false, "COUNT");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
        public final static Property Display = new Property(11, String.class, "display", false, "DISPLAY");
    };

    private DaoSession daoSession;

    private Query<LnsCategory> lnsModule_LnsCategoryListQuery;
    private Query<LnsCategory> lnsCategory_CategoriesChildrenQuery;

    public LnsCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public LnsCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_CATEGORY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'DEFAULT_SORT_ID' TEXT," + // 1: defaultSortId
                "'ID_MODULE' TEXT," + // 2: idModule
                "'ID_CATEGORY_PARENT' TEXT," + // 3: idCategoryParent
                "'ID_FIELD_DESCRIPTION' TEXT," + // 4: idFieldDescription
                "'NAME' TEXT," + // 5: name
                "'ICON' TEXT," + // 6: icon
                "'COLOR' INTEGER," + // 7: color
                "'PRIO' INTEGER," + // 8: prio
                "'COUNT' INTEGER," + // 9: count
                "'TYPE' TEXT," + // 10: type
                "'DISPLAY' TEXT);"); // 11: display
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsCategory entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String defaultSortId = entity.getDefaultSortId();
        if (defaultSortId != null) {
            stmt.bindString(2, defaultSortId);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(3, idModule);
        }
 
        String idCategoryParent = entity.getIdCategoryParent();
        if (idCategoryParent != null) {
            stmt.bindString(4, idCategoryParent);
        }
 
        String idFieldDescription = entity.getIdFieldDescription();
        if (idFieldDescription != null) {
            stmt.bindString(5, idFieldDescription);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        Integer color = entity.getColor();
        if (color != null) {
            stmt.bindLong(8, color);
        }
 
        Long prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(9, prio);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(10, count);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(12, display);
        }
    }

    @Override
    protected void attachEntity(LnsCategory entity) {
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
    public LnsCategory readEntity(Cursor cursor, int offset) {
        LnsCategory entity = new LnsCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // defaultSortId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idModule
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // idCategoryParent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // idFieldDescription
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // color
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // prio
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // count
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // display
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDefaultSortId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdModule(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdCategoryParent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdFieldDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColor(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPrio(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDisplay(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsCategory entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsCategory entity) {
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
    
    /** Internal query to resolve the "lnsCategoryList" to-many relationship of LnsModule. */
    public List<LnsCategory> _queryLnsModule_LnsCategoryList(String idModule) {
        synchronized (this) {
            if (lnsModule_LnsCategoryListQuery == null) {
                QueryBuilder<LnsCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdModule.eq(null));
                lnsModule_LnsCategoryListQuery = queryBuilder.build();
            }
        }
        Query<LnsCategory> query = lnsModule_LnsCategoryListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        return query.list();
    }

    /** Internal query to resolve the "categoriesChildren" to-many relationship of LnsCategory. */
    public List<LnsCategory> _queryLnsCategory_CategoriesChildren(String idCategoryParent) {
        synchronized (this) {
            if (lnsCategory_CategoriesChildrenQuery == null) {
                QueryBuilder<LnsCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdCategoryParent.eq(null));
                lnsCategory_CategoriesChildrenQuery = queryBuilder.build();
            }
        }
        Query<LnsCategory> query = lnsCategory_CategoriesChildrenQuery.forCurrentThread();
        query.setParameter(0, idCategoryParent);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsSortDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLnsModuleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getLnsCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getLnsFieldDescriptionDao().getAllColumns());
            builder.append(" FROM LNS_CATEGORY T");
            builder.append(" LEFT JOIN LNS_SORT T0 ON T.'DEFAULT_SORT_ID'=T0.'ID'");
            builder.append(" LEFT JOIN LNS_MODULE T1 ON T.'ID_MODULE'=T1.'ID'");
            builder.append(" LEFT JOIN LNS_CATEGORY T2 ON T.'ID_CATEGORY_PARENT'=T2.'ID'");
            builder.append(" LEFT JOIN LNS_FIELD_DESCRIPTION T3 ON T.'ID_FIELD_DESCRIPTION'=T3.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsCategory entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsSort defaultSort = loadCurrentOther(daoSession.getLnsSortDao(), cursor, offset);
        entity.setDefaultSort(defaultSort);
        offset += daoSession.getLnsSortDao().getAllColumns().length;

        LnsModule lnsModule = loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset);
        entity.setLnsModule(lnsModule);
        offset += daoSession.getLnsModuleDao().getAllColumns().length;

        LnsCategory categoryParent = loadCurrentOther(daoSession.getLnsCategoryDao(), cursor, offset);
        entity.setCategoryParent(categoryParent);
        offset += daoSession.getLnsCategoryDao().getAllColumns().length;

        LnsFieldDescription lnsFieldDescription = loadCurrentOther(daoSession.getLnsFieldDescriptionDao(), cursor, offset);
        entity.setLnsFieldDescription(lnsFieldDescription);

        return entity;    
    }

    public LnsCategory loadDeep(Long key) {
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
    public List<LnsCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LnsCategory> list = new ArrayList<LnsCategory>(count);
        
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
    
    protected List<LnsCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsCategory> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
