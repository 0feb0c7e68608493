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

import com.alsadex.models.LnsEntity;

import com.alsadex.models.MvLns;

/** 
 * DAO for table MV_LNS.
*/
public class MvLnsDao extends AbstractDao<MvLns, Long> {

    public static final String TABLENAME = "MV_LNS";

    /**
     * Properties of entity MvLns.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EntId = new Property(1, String.class, "entId", false, "ENT_ID");
        public final static Property Favorite = new Property(2, Boolean.class, "favorite", false, "FAVORITE");
        public final static Property Checked = new Property(3, Boolean.class, "checked", false, "CHECKED");
        public final static Property Note5 = new Property(4, Integer.class, "note5", false, "NOTE5");
        public final static Property TimestampFavorite = new Property(5, Long.class, "timestampFavorite", false, "TIMESTAMP_FAVORITE");
        public final static Property TimestampChecked = new Property(6, Long.class, "timestampChecked", false, "TIMESTAMP_CHECKED");
        public final static Property TimestampNote5 = new Property(7, Long.class, "timestampNote5", false, "TIMESTAMP_NOTE5");
    };

    private DaoSession daoSession;

    private Query<MvLns> lnsEntity_VisitQuery;

    public MvLnsDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ENT_ID' TEXT," + // 1: entId
                "'FAVORITE' INTEGER," + // 2: favorite
                "'CHECKED' INTEGER," + // 3: checked
                "'NOTE5' INTEGER," + // 4: note5
                "'TIMESTAMP_FAVORITE' INTEGER," + // 5: timestampFavorite
                "'TIMESTAMP_CHECKED' INTEGER," + // 6: timestampChecked
                "'TIMESTAMP_NOTE5' INTEGER);"); // 7: timestampNote5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLns entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String entId = entity.getEntId();
        if (entId != null) {
            stmt.bindString(2, entId);
        }
 
        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            stmt.bindLong(3, favorite ? 1l: 0l);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            stmt.bindLong(4, checked ? 1l: 0l);
        }
 
        Integer note5 = entity.getNote5();
        if (note5 != null) {
            stmt.bindLong(5, note5);
        }
 
        Long timestampFavorite = entity.getTimestampFavorite();
        if (timestampFavorite != null) {
            stmt.bindLong(6, timestampFavorite);
        }
 
        Long timestampChecked = entity.getTimestampChecked();
        if (timestampChecked != null) {
            stmt.bindLong(7, timestampChecked);
        }
 
        Long timestampNote5 = entity.getTimestampNote5();
        if (timestampNote5 != null) {
            stmt.bindLong(8, timestampNote5);
        }
    }

    @Override
    protected void attachEntity(MvLns entity) {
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
    public MvLns readEntity(Cursor cursor, int offset) {
        MvLns entity = new MvLns( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // entId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // favorite
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // checked
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // note5
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestampFavorite
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // timestampChecked
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // timestampNote5
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLns entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEntId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFavorite(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setChecked(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setNote5(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTimestampFavorite(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTimestampChecked(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTimestampNote5(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvLns entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvLns entity) {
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
    
    /** Internal query to resolve the "visit" to-many relationship of LnsEntity. */
    public List<MvLns> _queryLnsEntity_Visit(String entId) {
        synchronized (this) {
            if (lnsEntity_VisitQuery == null) {
                QueryBuilder<MvLns> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EntId.eq(null));
                lnsEntity_VisitQuery = queryBuilder.build();
            }
        }
        Query<MvLns> query = lnsEntity_VisitQuery.forCurrentThread();
        query.setParameter(0, entId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsEntityDao().getAllColumns());
            builder.append(" FROM MV_LNS T");
            builder.append(" LEFT JOIN LNS_ENTITY T0 ON T.'ENT_ID'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MvLns loadCurrentDeep(Cursor cursor, boolean lock) {
        MvLns entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsEntity lnsEntity = loadCurrentOther(daoSession.getLnsEntityDao(), cursor, offset);
        entity.setLnsEntity(lnsEntity);

        return entity;    
    }

    public MvLns loadDeep(Long key) {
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
    public List<MvLns> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MvLns> list = new ArrayList<MvLns>(count);
        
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
    
    protected List<MvLns> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MvLns> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
