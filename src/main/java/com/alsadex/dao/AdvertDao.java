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

import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;

import com.alsadex.models.Advert;

/** 
 * DAO for table ADVERT.
*/
public class AdvertDao extends AbstractDao<Advert, Long> {

    public static final String TABLENAME = "ADVERT";

    /**
     * Properties of entity Advert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Integer.class, "time", false, "TIME");
        public final static Property Rotate = new Property(2, Integer.class, "rotate", false, "ROTATE");
        public final static Property Prio = new Property(3, Integer.class, "prio", false, "PRIO");
        public final static Property CampaignId = new Property(4, String.class, "campaignId", false, "CAMPAIGN_ID");
        public final static Property ConfigId = new Property(5, Long.class, "configId", false, "CONFIG_ID");
    };

    private DaoSession daoSession;

    private Query<Advert> advertConfig_AdvertsQuery;

    public AdvertDao(DaoConfig config) {
        super(config);
    }
    
    public AdvertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TIME' INTEGER," + // 1: time
                "'ROTATE' INTEGER," + // 2: rotate
                "'PRIO' INTEGER," + // 3: prio
                "'CAMPAIGN_ID' TEXT," + // 4: campaignId
                "'CONFIG_ID' INTEGER);"); // 5: configId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Advert entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Integer rotate = entity.getRotate();
        if (rotate != null) {
            stmt.bindLong(3, rotate);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(4, prio);
        }
 
        String campaignId = entity.getCampaignId();
        if (campaignId != null) {
            stmt.bindString(5, campaignId);
        }
 
        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(6, configId);
        }
    }

    @Override
    protected void attachEntity(Advert entity) {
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
    public Advert readEntity(Cursor cursor, int offset) {
        Advert entity = new Advert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // rotate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // prio
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // campaignId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // configId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Advert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRotate(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPrio(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCampaignId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConfigId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Advert entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Advert entity) {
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
    
    /** Internal query to resolve the "adverts" to-many relationship of AdvertConfig. */
    public List<Advert> _queryAdvertConfig_Adverts(Long configId) {
        synchronized (this) {
            if (advertConfig_AdvertsQuery == null) {
                QueryBuilder<Advert> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ConfigId.eq(null));
                advertConfig_AdvertsQuery = queryBuilder.build();
            }
        }
        Query<Advert> query = advertConfig_AdvertsQuery.forCurrentThread();
        query.setParameter(0, configId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAdvertConfigDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAdvertCampaignDao().getAllColumns());
            builder.append(" FROM ADVERT T");
            builder.append(" LEFT JOIN ADVERT_CONFIG T0 ON T.'CONFIG_ID'=T0.'_id'");
            builder.append(" LEFT JOIN ADVERT_CAMPAIGN T1 ON T.'CAMPAIGN_ID'=T1.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Advert loadCurrentDeep(Cursor cursor, boolean lock) {
        Advert entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        AdvertConfig config = loadCurrentOther(daoSession.getAdvertConfigDao(), cursor, offset);
        entity.setConfig(config);
        offset += daoSession.getAdvertConfigDao().getAllColumns().length;

        AdvertCampaign campaign = loadCurrentOther(daoSession.getAdvertCampaignDao(), cursor, offset);
        entity.setCampaign(campaign);

        return entity;    
    }

    public Advert loadDeep(Long key) {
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
    public List<Advert> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Advert> list = new ArrayList<Advert>(count);
        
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
    
    protected List<Advert> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Advert> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
