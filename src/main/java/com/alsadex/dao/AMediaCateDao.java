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

import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;

import com.alsadex.models.AMediaCate;

/** 
 * DAO for table AMEDIA_CATE.
*/
public class AMediaCateDao extends AbstractDao<AMediaCate, Long> {

    public static final String TABLENAME = "AMEDIA_CATE";

    /**
     * Properties of entity AMediaCate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MediaId = new Property(1, String.class, "mediaId", false, "MEDIA_ID");
        public final static Property CateId = new Property(2, String.class, "cateId", false, "CATE_ID");
    };

    private DaoSession daoSession;

    private Query<AMediaCate> categoryMedia_MediasQuery;

    public AMediaCateDao(DaoConfig config) {
        super(config);
    }
    
    public AMediaCateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AMEDIA_CATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MEDIA_ID' TEXT," + // 1: mediaId
                "'CATE_ID' TEXT);"); // 2: cateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMEDIA_CATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AMediaCate entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(2, mediaId);
        }
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(3, cateId);
        }
    }

    @Override
    protected void attachEntity(AMediaCate entity) {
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
    public AMediaCate readEntity(Cursor cursor, int offset) {
        AMediaCate entity = new AMediaCate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mediaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // cateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AMediaCate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AMediaCate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AMediaCate entity) {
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
    
    /** Internal query to resolve the "medias" to-many relationship of CategoryMedia. */
    public List<AMediaCate> _queryCategoryMedia_Medias(String cateId) {
        synchronized (this) {
            if (categoryMedia_MediasQuery == null) {
                QueryBuilder<AMediaCate> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CateId.eq(null));
                categoryMedia_MediasQuery = queryBuilder.build();
            }
        }
        Query<AMediaCate> query = categoryMedia_MediasQuery.forCurrentThread();
        query.setParameter(0, cateId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMediaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryMediaDao().getAllColumns());
            builder.append(" FROM AMEDIA_CATE T");
            builder.append(" LEFT JOIN MEDIA T0 ON T.'MEDIA_ID'=T0.'ID'");
            builder.append(" LEFT JOIN CATEGORY_MEDIA T1 ON T.'CATE_ID'=T1.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AMediaCate loadCurrentDeep(Cursor cursor, boolean lock) {
        AMediaCate entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Media media = loadCurrentOther(daoSession.getMediaDao(), cursor, offset);
        entity.setMedia(media);
        offset += daoSession.getMediaDao().getAllColumns().length;

        CategoryMedia category = loadCurrentOther(daoSession.getCategoryMediaDao(), cursor, offset);
        entity.setCategory(category);

        return entity;    
    }

    public AMediaCate loadDeep(Long key) {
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
    public List<AMediaCate> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AMediaCate> list = new ArrayList<AMediaCate>(count);
        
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
    
    protected List<AMediaCate> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AMediaCate> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
