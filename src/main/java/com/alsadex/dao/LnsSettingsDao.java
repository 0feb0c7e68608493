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

import com.alsadex.models.LnsModule;

import com.alsadex.models.LnsSettings;

/** 
 * DAO for table LNS_SETTINGS.
*/
public class LnsSettingsDao extends AbstractDao<LnsSettings, Long> {

    public static final String TABLENAME = "LNS_SETTINGS";

    /**
     * Properties of entity LnsSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property SocialBarActivated = new Property(2, Boolean.class, "socialBarActivated", false, "SOCIAL_BAR_ACTIVATED");
        public final static Property SocialBarParams = new Property(3, String.class, "socialBarParams", false, "SOCIAL_BAR_PARAMS");
        public final static Property DisplayCategoriesCounter = new Property(4, Boolean.class, "displayCategoriesCounter", false, "DISPLAY_CATEGORIES_COUNTER");
        public final static Property HighlightOnTop = new Property(5, Boolean.class, "highlightOnTop", false, "HIGHLIGHT_ON_TOP");
        public final static Property DefaultCat = new Property(6, String.class, "defaultCat", false, "DEFAULT_CAT");
        public final static Property FilterOperator = new Property(7, String.class, "filterOperator", false, "FILTER_OPERATOR");
        public final static Property FilterName = new Property(8, String.class, "filterName", false, "FILTER_NAME");
        public final static Property AloneVersion = new Property(9, Integer.class, "aloneVersion", false, "ALONE_VERSION");
        public final static Property Version = new Property(10, Integer.class, "version", false, "VERSION");
        public final static Property Filters = new Property(11, String.class, "filters", false, "FILTERS");
        public final static Property LightStatus = new Property(12, Boolean.class, "lightStatus", false, "LIGHT_STATUS");
    };

    private DaoSession daoSession;


    public LnsSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public LnsSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'SOCIAL_BAR_ACTIVATED' INTEGER," + // 2: socialBarActivated
                "'SOCIAL_BAR_PARAMS' TEXT," + // 3: socialBarParams
                "'DISPLAY_CATEGORIES_COUNTER' INTEGER," + // 4: displayCategoriesCounter
                "'HIGHLIGHT_ON_TOP' INTEGER," + // 5: highlightOnTop
                "'DEFAULT_CAT' TEXT," + // 6: defaultCat
                "'FILTER_OPERATOR' TEXT," + // 7: filterOperator
                "'FILTER_NAME' TEXT," + // 8: filterName
                "'ALONE_VERSION' INTEGER," + // 9: aloneVersion
                "'VERSION' INTEGER," + // 10: version
                "'FILTERS' TEXT," + // 11: filters
                "'LIGHT_STATUS' INTEGER);"); // 12: lightStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSettings entity) {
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
 
        Boolean socialBarActivated = entity.getSocialBarActivated();
        if (socialBarActivated != null) {
            stmt.bindLong(3, socialBarActivated ? 1l: 0l);
        }
 
        String socialBarParams = entity.getSocialBarParams();
        if (socialBarParams != null) {
            stmt.bindString(4, socialBarParams);
        }
 
        Boolean displayCategoriesCounter = entity.getDisplayCategoriesCounter();
        if (displayCategoriesCounter != null) {
            stmt.bindLong(5, displayCategoriesCounter ? 1l: 0l);
        }
 
        Boolean highlightOnTop = entity.getHighlightOnTop();
        if (highlightOnTop != null) {
            stmt.bindLong(6, highlightOnTop ? 1l: 0l);
        }
 
        String defaultCat = entity.getDefaultCat();
        if (defaultCat != null) {
            stmt.bindString(7, defaultCat);
        }
 
        String filterOperator = entity.getFilterOperator();
        if (filterOperator != null) {
            stmt.bindString(8, filterOperator);
        }
 
        String filterName = entity.getFilterName();
        if (filterName != null) {
            stmt.bindString(9, filterName);
        }
 
        Integer aloneVersion = entity.getAloneVersion();
        if (aloneVersion != null) {
            stmt.bindLong(10, aloneVersion);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(11, version);
        }
 
        String filters = entity.getFilters();
        if (filters != null) {
            stmt.bindString(12, filters);
        }
 
        Boolean lightStatus = entity.getLightStatus();
        if (lightStatus != null) {
            stmt.bindLong(13, lightStatus ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(LnsSettings entity) {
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
    public LnsSettings readEntity(Cursor cursor, int offset) {
        LnsSettings entity = new LnsSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // socialBarActivated
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // socialBarParams
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // displayCategoriesCounter
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // highlightOnTop
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // defaultCat
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // filterOperator
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // filterName
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // aloneVersion
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // version
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // filters
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // lightStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSettings entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSocialBarActivated(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSocialBarParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayCategoriesCounter(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHighlightOnTop(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDefaultCat(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFilterOperator(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFilterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAloneVersion(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFilters(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLightStatus(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSettings entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsSettings entity) {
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
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsModuleDao().getAllColumns());
            builder.append(" FROM LNS_SETTINGS T");
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsSettings loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsSettings entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsModule lnsModule = loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset);
        entity.setLnsModule(lnsModule);

        return entity;    
    }

    public LnsSettings loadDeep(Long key) {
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
    public List<LnsSettings> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LnsSettings> list = new ArrayList<LnsSettings>(count);
        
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
    
    protected List<LnsSettings> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsSettings> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
