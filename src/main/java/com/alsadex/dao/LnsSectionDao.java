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

import com.alsadex.models.LnsSection;

/** 
 * DAO for table LNS_SECTION.
*/
public class LnsSectionDao extends AbstractDao<LnsSection, Long> {

    public static final String TABLENAME = "LNS_SECTION";

    /**
     * Properties of entity LnsSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStructure = new Property(1, String.class, "idStructure", false, "ID_STRUCTURE");
        public final static Property Prio = new Property(2, Integer.class, "prio", false, "PRIO");
        public final static Property Columns = new Property(3, Integer.class, "columns", false, "COLUMNS");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    };

    private DaoSession daoSession;

    private Query<LnsSection> lnsStructure_LnsSectionListQuery;

    public LnsSectionDao(DaoConfig config) {
        super(config);
    }
    
    public LnsSectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SECTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_STRUCTURE' TEXT," + // 1: idStructure
                "'PRIO' INTEGER," + // 2: prio
                "'COLUMNS' INTEGER," + // 3: columns
                "'NAME' TEXT);"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSection entity) {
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
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(3, prio);
        }
 
        Integer columns = entity.getColumns();
        if (columns != null) {
            stmt.bindLong(4, columns);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    protected void attachEntity(LnsSection entity) {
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
    public LnsSection readEntity(Cursor cursor, int offset) {
        LnsSection entity = new LnsSection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idStructure
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // prio
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // columns
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStructure(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrio(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setColumns(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSection entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsSection entity) {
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
    
    /** Internal query to resolve the "lnsSectionList" to-many relationship of LnsStructure. */
    public List<LnsSection> _queryLnsStructure_LnsSectionList(String idStructure) {
        synchronized (this) {
            if (lnsStructure_LnsSectionListQuery == null) {
                QueryBuilder<LnsSection> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdStructure.eq(null));
                lnsStructure_LnsSectionListQuery = queryBuilder.build();
            }
        }
        Query<LnsSection> query = lnsStructure_LnsSectionListQuery.forCurrentThread();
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
            builder.append(" FROM LNS_SECTION T");
            builder.append(" LEFT JOIN LNS_STRUCTURE T0 ON T.'ID_STRUCTURE'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsSection loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsSection entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsStructure lnsStructure = loadCurrentOther(daoSession.getLnsStructureDao(), cursor, offset);
        entity.setLnsStructure(lnsStructure);

        return entity;    
    }

    public LnsSection loadDeep(Long key) {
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
    public List<LnsSection> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LnsSection> list = new ArrayList<LnsSection>(count);
        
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
    
    protected List<LnsSection> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsSection> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
