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
import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import com.alsadex.models.LnsModule;
import com.alsadex.models.ProfileSettings;

import com.alsadex.models.LnsEntity;

import static com.alsadex.dao.StringListSerializer.deserializeStringList;
import static com.alsadex.dao.StringListSerializer.serializeStringList;

/** 
 * DAO for table LNS_ENTITY.
*/
public class LnsEntityDao extends AbstractDao<LnsEntity, String> {

    public static final String TABLENAME = "LNS_ENTITY";

    /** Reads entities in the column order readEntity expects; the SQL a caller passes starts after it. */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.ID_PROFILE_SETTINGS FROM LNS_ENTITY T ";

    /**
     * Properties of entity LnsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name2 = new Property(2, String.class, "name2", false, "NAME2");
        public final static Property Principal = new Property(3, Boolean.class, "principal", false, "PRINCIPAL");
        public final static Property Badge = new Property(4, String.class, "badge", false, "BADGE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Description2 = new Property(6, String.class, "description2", false, "DESCRIPTION2");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property StartDate = new Property(8, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(9, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Highlighted = new Property(10, Boolean.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property HeaderImage = new Property(11, String.class, "headerImage", false, "HEADER_IMAGE");
        public final static Property LikeCount = new Property(12, Integer.class, "likeCount", false, "LIKE_COUNT");
        public final static Property CheckInCount = new Property(13, Integer.class, "CheckInCount", false, "CHECK_IN_COUNT");
        public final static Property LightStatus = new Property(14, Integer.class, "lightStatus", false, "LIGHT_STATUS");
        public final static Property Markers = new Property(15, List.class, "markers", false, "MARKERS");
        public final static Property Redirect = new Property(16, String.class, "redirect", false, "REDIRECT");
        public final static Property IdModule = new Property(17, String.class, "idModule", false, "ID_MODULE");
        public final static Property Structure_id = new Property(18, String.class, "structure_id", false, "STRUCTURE_ID");
        public final static Property Ismyprofile = new Property(19, Boolean.class, "ismyprofile", false, "ISMYPROFILE");
        public final static Property Unik = new Property(20, String.class, "unik", false, "UNIK");
        public final static Property Login = new Property(21, String.class, "login", false, "LOGIN");
        public final static Property Footer = new Property(22, String.class, "footer", false, "FOOTER");
        public final static Property Footer2 = new Property(23, String.class, "footer2", false, "FOOTER2");
        public final static Property Footer3 = new Property(24, String.class, "footer3", false, "FOOTER3");
        public final static Property Status = new Property(25, String.class, "status", false, "STATUS");
        public final static Property Availability = new Property(26, String.class, "availability", false, "AVAILABILITY");
        public final static Property LastActivity = new Property(27, String.class, "lastActivity", false, "LAST_ACTIVITY");
        public final static Property IdProfileSettings = new Property(28, Long.class, "idProfileSettings", false, "ID_PROFILE_SETTINGS");
    };

    private DaoSession daoSession;

    private Query<LnsEntity> lnsModule_LnsEntityListQuery;

    public LnsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LnsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Entities for the joins, conditions and order of an LnsListRequest, read as the list is walked. */
    public LazyList<LnsEntity> queryLazy(String sql, String[] values) {
        return Query.internalCreate(this, PROJECTION_DISTINCT + sql, values).listLazy();
    }

    /** Cursor over the same rows as queryLazy. */
    public Cursor queryCursor(String sql, String[] values) {
        return db.rawQuery(PROJECTION_DISTINCT + sql, values);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_ENTITY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'NAME2' TEXT," + // 2: name2
                "'PRINCIPAL' INTEGER," + // 3: principal
                "'BADGE' TEXT," + // 4: badge
                "'DESCRIPTION' TEXT," + // 5: description
                "'DESCRIPTION2' TEXT," + // 6: description2
                "'ICON' TEXT," + // 7: icon
                "'START_DATE' INTEGER," + // 8: startDate
                "'END_DATE' INTEGER," + // 9: endDate
                "'HIGHLIGHTED' INTEGER," + // 10: highlighted
                "'HEADER_IMAGE' TEXT," + // 11: headerImage
                "'LIKE_COUNT' INTEGER," + // 12: likeCount
                "'CHECK_IN_COUNT' INTEGER," + // 13: CheckInCount
                "'LIGHT_STATUS' INTEGER," + // 14: lightStatus
                "'MARKERS' TEXT," + // 15: markers
                "'REDIRECT' TEXT," + // 16: redirect
                "'ID_MODULE' TEXT," + // 17: idModule
                "'STRUCTURE_ID' TEXT," + // 18: structure_id
                "'ISMYPROFILE' INTEGER," + // 19: ismyprofile
                "'UNIK' TEXT," + // 20: unik
                "'LOGIN' TEXT," + // 21: login
                "'FOOTER' TEXT," + // 22: footer
                "'FOOTER2' TEXT," + // 23: footer2
                "'FOOTER3' TEXT," + // 24: footer3
                "'STATUS' TEXT," + // 25: status
                "'AVAILABILITY' TEXT," + // 26: availability
                "'LAST_ACTIVITY' TEXT," + // 27: lastActivity
                "'ID_PROFILE_SETTINGS' INTEGER);"); // 28: idProfileSettings
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsEntity entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name2 = entity.getName2();
        if (name2 != null) {
            stmt.bindString(3, name2);
        }
 
        Boolean principal = entity.getPrincipal();
        if (principal != null) {
            stmt.bindLong(4, principal ? 1l: 0l);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(5, badge);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String description2 = entity.getDescription2();
        if (description2 != null) {
            stmt.bindString(7, description2);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(9, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(10, endDate.getTime());
        }
 
        Boolean highlighted = entity.getHighlighted();
        if (highlighted != null) {
            stmt.bindLong(11, highlighted ? 1l: 0l);
        }
 
        String headerImage = entity.getHeaderImage();
        if (headerImage != null) {
            stmt.bindString(12, headerImage);
        }
 
        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(13, likeCount);
        }
 
        Integer CheckInCount = entity.getCheckInCount();
        if (CheckInCount != null) {
            stmt.bindLong(14, CheckInCount);
        }
 
        Integer lightStatus = entity.getLightStatus();
        if (lightStatus != null) {
            stmt.bindLong(15, lightStatus);
        }
 
        List<String> markers = entity.getMarkers();
        if (markers != null) {
            stmt.bindString(16, serializeStringList(markers));
        }
 
        String redirect = entity.getRedirect();
        if (redirect != null) {
            stmt.bindString(17, redirect);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(18, idModule);
        }
 
        String structure_id = entity.getStructure_id();
        if (structure_id != null) {
            stmt.bindString(19, structure_id);
        }
 
        Boolean ismyprofile = entity.getIsmyprofile();
        if (ismyprofile != null) {
            stmt.bindLong(20, ismyprofile ? 1l: 0l);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(21, unik);
        }
 
        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(22, login);
        }
 
        String footer = entity.getFooter();
        if (footer != null) {
            stmt.bindString(23, footer);
        }
 
        String footer2 = entity.getFooter2();
        if (footer2 != null) {
            stmt.bindString(24, footer2);
        }
 
        String footer3 = entity.getFooter3();
        if (footer3 != null) {
            stmt.bindString(25, footer3);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(26, status);
        }
 
        String availability = entity.getAvailability();
        if (availability != null) {
            stmt.bindString(27, availability);
        }
 
        String lastActivity = entity.getLastActivity();
        if (lastActivity != null) {
            stmt.bindString(28, lastActivity);
        }
 
        Long idProfileSettings = entity.getIdProfileSettings();
        if (idProfileSettings != null) {
            stmt.bindLong(29, idProfileSettings);
        }
    }

    @Override
    protected void attachEntity(LnsEntity entity) {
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
    public LnsEntity readEntity(Cursor cursor, int offset) {
        LnsEntity entity = new LnsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name2
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // principal
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // badge
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // startDate
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // endDate
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // highlighted
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // headerImage
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // likeCount
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // CheckInCount
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // lightStatus
            cursor.isNull(offset + 15) ? null : deserializeStringList(cursor.getString(offset + 15)), // markers
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // redirect
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // idModule
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // structure_id
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // ismyprofile
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // unik
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // login
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // footer
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // footer2
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // footer3
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // status
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // availability
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // lastActivity
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28) // idProfileSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrincipal(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setBadge(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setEndDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setHighlighted(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setHeaderImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLikeCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setCheckInCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLightStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMarkers(cursor.isNull(offset + 15) ? null : deserializeStringList(cursor.getString(offset + 15)));
        entity.setRedirect(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIdModule(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStructure_id(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsmyprofile(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setUnik(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLogin(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFooter(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFooter2(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFooter3(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setStatus(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAvailability(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLastActivity(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIdProfileSettings(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsEntity entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsEntity entity) {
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
    
    /** Internal query to resolve the "lnsEntityList" to-many relationship of LnsModule. */
    public List<LnsEntity> _queryLnsModule_LnsEntityList(String idModule) {
        synchronized (this) {
            if (lnsModule_LnsEntityListQuery == null) {
                QueryBuilder<LnsEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdModule.eq(null));
                lnsModule_LnsEntityListQuery = queryBuilder.build();
            }
        }
        Query<LnsEntity> query = lnsModule_LnsEntityListQuery.forCurrentThread();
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
            SqlUtils.appendColumns(builder, "T1", daoSession.getProfileSettingsDao().getAllColumns());
            builder.append(" FROM LNS_ENTITY T");
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(" LEFT JOIN PROFILE_SETTINGS T1 ON T.'ID_PROFILE_SETTINGS'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsEntity entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsModule lnsModule = loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset);
        entity.setLnsModule(lnsModule);
        offset += daoSession.getLnsModuleDao().getAllColumns().length;

        ProfileSettings profileSettings = loadCurrentOther(daoSession.getProfileSettingsDao(), cursor, offset);
        entity.setProfileSettings(profileSettings);

        return entity;    
    }

    public LnsEntity loadDeep(Long key) {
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
    public List<LnsEntity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LnsEntity> list = new ArrayList<LnsEntity>(count);
        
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
    
    protected List<LnsEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsEntity> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
