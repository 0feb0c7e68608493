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

import com.alsadex.models.AuthGeneral;

import com.alsadex.models.InfoEvent;

import static com.alsadex.dao.StringListSerializer.deserializeStringList;
import static com.alsadex.dao.StringListSerializer.serializeStringList;

/** 
 * DAO for table INFO_EVENT.
*/
public class InfoEventDao extends AbstractDao<InfoEvent, Long> {

    public static final String TABLENAME = "INFO_EVENT";

    /**
     * Properties of entity InfoEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Splash = new Property(4, String.class, "splash", false, "SPLASH");
        public final static Property Plang = new Property(5, String.class, "plang", false, "PLANG");
        public final static Property Langs = new Property(6, List.class, "langs", false, "LANGS");
        public final static Property Spimg = new Property(7, String.class, "spimg", false, "SPIMG");
        public final static Property Sptime = new Property(8, Integer.class, "sptime", false, "SPTIME");
        public final static Property Splink = new Property(9, String.class, "splink", false, "SPLINK");
        public final static Property Spreload = new Property(10, Boolean.class, "spreload", false, "SPRELOAD");
        public final static Property Timezone = new Property(11, String.class, "timezone", false, "TIMEZONE");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property Start = new Property(13, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(14, java.util.Date.class, "end", false, "END");
        public final static Property Password = new Property(15, String.class, "password", false, "PASSWORD");
        public final static Property Distitle = new Property(16, String.class, "distitle", false, "DISTITLE");
        public final static Property Discontent = new Property(17, String.class, "discontent", false, "DISCONTENT");
        public final static Property Venue = new Property(18, String.class, "venue", false, "VENUE");
        public final static Property Address = new Property(19, String.class, "address", false, "ADDRESS");
        public final static Property Country = new Property(20, String.class, "country", false, "COUNTRY");
        public final static Property City = new Property(21, String.class, "city", false, "CITY");
        public final static Property Lat = new Property(22, Float.class, "lat", false, "LAT");
        public final static Property Lgt = new Property(23, Float.class, "lgt", false, "LGT");
        public final static Property Flags = new Property(24, Integer.class, "flags", false, "FLAGS");
        public final static Property SplashSponsorOrder = new Property(25, String.class, "splashSponsorOrder", false, "SPLASH_SPONSOR_ORDER");
        public final static Property SplashSponsorReload = new Property(26, Boolean.class, "splashSponsorReload", false, "SPLASH_SPONSOR_RELOAD");
        public final static Property AuthRequired = new Property(27, Boolean.class, "authRequired", false, "AUTH_REQUIRED");
        public final static Property AuthLoginHint = new Property(28, String.class, "authLoginHint", false, "AUTH_LOGIN_HINT");
        public final static Property AuthPasswordHint = new Property(29, String.class, "authPasswordHint", false, "AUTH_PASSWORD_HINT");
        public final static Property Auth_v2 = new Property(30, Boolean.class, "auth_v2", false, "AUTH_V2");
        public final static Property IdAuthRoot = new Property(31, Long.class, "idAuthRoot", false, "ID_AUTH_ROOT");
    };

    private DaoSession daoSession;


    public InfoEventDao(DaoConfig config) {
        super(config);
    }
    
    public InfoEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INFO_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LANG' TEXT," + // 1: lang
                "'TYPE' TEXT," + // 2: type
                "'ICON' TEXT," + // 3: icon
                "'SPLASH' TEXT," + // 4: splash
                "'PLANG' TEXT," + // 5: plang
                "'LANGS' TEXT," + // 6: langs
                "'SPIMG' TEXT," + // 7: spimg
                "'SPTIME' INTEGER," + // 8: sptime
                "'SPLINK' TEXT," + // 9: splink
                "'SPRELOAD' INTEGER," + // 10: spreload
                "'TIMEZONE' TEXT," + // 11: timezone
                "'NAME' TEXT," + // 12: name
                "'START' INTEGER," + // 13: start
                "'END' INTEGER," + // 14: end
                "'PASSWORD' TEXT," + // 15: password
                "'DISTITLE' TEXT," + // 16: distitle
                "'DISCONTENT' TEXT," + // 17: discontent
                "'VENUE' TEXT," + // 18: venue
                "'ADDRESS' TEXT," + // 19: address
                "'COUNTRY' TEXT," + // 20: country
                "'CITY' TEXT," + // 21: city
                "'LAT' REAL," + // 22: lat
                "'LGT' REAL," + // 23: lgt
                "'FLAGS' INTEGER," + // 24: flags
                "'SPLASH_SPONSOR_ORDER' TEXT," + // 25: splashSponsorOrder
                "'SPLASH_SPONSOR_RELOAD' INTEGER," + // 26: splashSponsorReload
                "'AUTH_REQUIRED' INTEGER," + // 27: authRequired
                "'AUTH_LOGIN_HINT' TEXT," + // 28: authLoginHint
                "'AUTH_PASSWORD_HINT' TEXT," + // 29: authPasswordHint
                "'AUTH_V2' INTEGER," + // 30: auth_v2
                "'ID_AUTH_ROOT' INTEGER);"); // 31: idAuthRoot
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InfoEvent entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(2, lang);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String splash = entity.getSplash();
        if (splash != null) {
            stmt.bindString(5, splash);
        }
 
        String plang = entity.getPlang();
        if (plang != null) {
            stmt.bindString(6, plang);
        }
 
        List<String> langs = entity.getLangs();
        if (langs != null) {
            stmt.bindString(7, serializeStringList(langs));
        }
 
        String spimg = entity.getSpimg();
        if (spimg != null) {
            stmt.bindString(8, spimg);
        }
 
        Integer sptime = entity.getSptime();
        if (sptime != null) {
            stmt.bindLong(9, sptime);
        }
 
        String splink = entity.getSplink();
        if (splink != null) {
            stmt.bindString(10, splink);
        }
 
        Boolean spreload = entity.getSpreload();
        if (spreload != null) {
            stmt.bindLong(11, spreload ? 1l: 0l);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(12, timezone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            stmt.bindLong(14, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(15, end.getTime());
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(16, password);
        }
 
        String distitle = entity.getDistitle();
        if (distitle != null) {
            stmt.bindString(17, distitle);
        }
 
        String discontent = entity.getDiscontent();
        if (discontent != null) {
            stmt.bindString(18, discontent);
        }
 
        String venue = entity.getVenue();
        if (venue != null) {
            stmt.bindString(19, venue);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(20, address);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(21, country);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(22, city);
        }
 
        Float lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(23, lat);
        }
 
        Float lgt = entity.getLgt();
        if (lgt != null) {
            stmt.bindDouble(24, lgt);
        }
 
        Integer flags = entity.getFlags();
        if (flags != null) {
            stmt.bindLong(25, flags);
        }
 
        String splashSponsorOrder = entity.getSplashSponsorOrder();
        if (splashSponsorOrder != null) {
            stmt.bindString(26, splashSponsorOrder);
        }
 
        Boolean splashSponsorReload = entity.getSplashSponsorReload();
        if (splashSponsorReload != null) {
            stmt.bindLong(27, splashSponsorReload ? 1l: 0l);
        }
 
        Boolean authRequired = entity.getAuthRequired();
        if (authRequired != null) {
            stmt.bindLong(28, authRequired ? 1l: 0l);
        }
 
        String authLoginHint = entity.getAuthLoginHint();
        if (authLoginHint != null) {
            stmt.bindString(29, authLoginHint);
        }
 
        String authPasswordHint = entity.getAuthPasswordHint();
        if (authPasswordHint != null) {
            stmt.bindString(30, authPasswordHint);
        }
 
        Boolean auth_v2 = entity.getAuth_v2();
        if (auth_v2 != null) {
            stmt.bindLong(31, auth_v2 ? 1l: 0l);
        }
 
        Long idAuthRoot = entity.getIdAuthRoot();
        if (idAuthRoot != null) {
            stmt.bindLong(32, idAuthRoot);
        }
    }

    @Override
    protected void attachEntity(InfoEvent entity) {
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
    public InfoEvent readEntity(Cursor cursor, int offset) {
        InfoEvent entity = new InfoEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // splash
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // plang
            cursor.isNull(offset + 6) ? null : deserializeStringList(cursor.getString(offset + 6)), // langs
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // spimg
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sptime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // splink
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // spreload
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // timezone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // start
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // end
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // password
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // distitle
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // discontent
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // venue
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // address
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // country
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // city
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // lat
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // lgt
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // flags
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // splashSponsorOrder
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // splashSponsorReload
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // authRequired
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // authLoginHint
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // authPasswordHint
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // auth_v2
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31) // idAuthRoot
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InfoEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSplash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlang(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLangs(cursor.isNull(offset + 6) ? null : deserializeStringList(cursor.getString(offset + 6)));
        entity.setSpimg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSptime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSplink(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSpreload(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setTimezone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStart(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setEnd(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setPassword(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDistitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDiscontent(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVenue(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAddress(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCountry(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCity(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLat(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setLgt(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setFlags(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setSplashSponsorOrder(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSplashSponsorReload(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setAuthRequired(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setAuthLoginHint(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAuthPasswordHint(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAuth_v2(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setIdAuthRoot(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InfoEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InfoEvent entity) {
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
            SqlUtils.appendColumns(builder, "T0", daoSession.getAuthGeneralDao().getAllColumns());
            builder.append(" FROM INFO_EVENT T");
            builder.append(" LEFT JOIN AUTH_GENERAL T0 ON T.'ID_AUTH_ROOT'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected InfoEvent loadCurrentDeep(Cursor cursor, boolean lock) {
        InfoEvent entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        AuthGeneral authGeneral = loadCurrentOther(daoSession.getAuthGeneralDao(), cursor, offset);
        entity.setAuthGeneral(authGeneral);

        return entity;    
    }

    public InfoEvent loadDeep(Long key) {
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
    public List<InfoEvent> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<InfoEvent> list = new ArrayList<InfoEvent>(count);
        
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
    
    protected List<InfoEvent> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<InfoEvent> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
