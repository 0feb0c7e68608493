package com.alsadex.dao;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import com.alsadex.models.ExternalEvent;

import static com.alsadex.dao.StringListSerializer.deserializeStringList;
import static com.alsadex.dao.StringListSerializer.serializeStringList;

/** 
 * DAO for table EXTERNAL_EVENT.
*/
public class ExternalEventDao extends AbstractDao<ExternalEvent, Long> {

    public static final String TABLENAME = "EXTERNAL_EVENT";

    /**
     * Properties of entity ExternalEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property ModuleId = new Property(2, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Timezone = new Property(5, String.class, "timezone", false, "TIMEZONE");
        public final static Property Start = new Property(6, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(7, java.util.Date.class, "end", false, "END");
        public final static Property Place = new Property(8, String.class, "place", false, "PLACE");
        public final static Property Splash = new Property(9, String.class, "splash", false, "SPLASH");
        public final static Property ManuallyAdded = new Property(10, Boolean.class, "manuallyAdded", false, "MANUALLY_ADDED");
        public final static Property AuthRequired = new Property(11, Boolean.class, "authRequired", false, "AUTH_REQUIRED");
        public final static Property AuthLoginHint = new Property(12, String.class, "authLoginHint", false, "AUTH_LOGIN_HINT");
        public final static Property AuthPasswordHint = new Property(13, String.class, "authPasswordHint", false, "AUTH_PASSWORD_HINT");
        public final static Property Type = new Property(14, String.class, "type", false, "TYPE");
        public final static Property Plang = new Property(15, String.class, "plang", false, "PLANG");
        public final static Property Langs = new Property(16, List.class, "langs", false, "LANGS");
        public final static Property ApiVersion = new Property(17, String.class, "apiVersion", false, "API_VERSION");
    };

    private Query<ExternalEvent> eventsLauncherModule_ExternalEventListQuery;

    public ExternalEventDao(DaoConfig config) {
        super(config);
    }
    
    public ExternalEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EXTERNAL_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_ID' INTEGER," + // 1: eventId
                "'MODULE_ID' TEXT," + // 2: moduleId
                "'NAME' TEXT," + // 3: name
                "'ICON' TEXT," + // 4: icon
                "'TIMEZONE' TEXT," + // 5: timezone
                "'START' INTEGER," + // 6: start
                "'END' INTEGER," + // 7: end
                "'PLACE' TEXT," + // 8: place
                "'SPLASH' TEXT," + // 9: splash
                "'MANUALLY_ADDED' INTEGER," + // 10: manuallyAdded
                "'AUTH_REQUIRED' INTEGER," + // 11: authRequired
                "'AUTH_LOGIN_HINT' TEXT," + // 12: authLoginHint
                "'AUTH_PASSWORD_HINT' TEXT," + // 13: authPasswordHint
                "'TYPE' TEXT," + // 14: type
                "'PLANG' TEXT," + // 15: plang
                "'LANGS' TEXT," + // 16: langs
                "'API_VERSION' TEXT);"); // 17: apiVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXTERNAL_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExternalEvent entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(3, moduleId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(6, timezone);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            stmt.bindLong(7, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(8, end.getTime());
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(9, place);
        }
 
        String splash = entity.getSplash();
        if (splash != null) {
            stmt.bindString(10, splash);
        }
 
        Boolean manuallyAdded = entity.getManuallyAdded();
        if (manuallyAdded != null) {
            stmt.bindLong(11, manuallyAdded ? 1l: 0l);
        }
 
        Boolean authRequired = entity.getAuthRequired();
        if (authRequired != null) {
            stmt.bindLong(12, authRequired ? 1l: 0l);
        }
 
        String authLoginHint = entity.getAuthLoginHint();
        if (authLoginHint != null) {
            stmt.bindString(13, authLoginHint);
        }
 
        String authPasswordHint = entity.getAuthPasswordHint();
        if (authPasswordHint != null) {
            stmt.bindString(14, authPasswordHint);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(15, type);
        }
 
        String plang = entity.getPlang();
        if (plang != null) {
            stmt.bindString(16, plang);
        }
 
        List<String> langs = entity.getLangs();
        if (langs != null) {
            stmt.bindString(17, serializeStringList(langs));
        }
 
        String apiVersion = entity.getApiVersion();
        if (apiVersion != null) {
            stmt.bindString(18, apiVersion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExternalEvent readEntity(Cursor cursor, int offset) {
        ExternalEvent entity = new ExternalEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timezone
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // start
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // end
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // place
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // splash
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // manuallyAdded
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // authRequired
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // authLoginHint
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // authPasswordHint
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // plang
            cursor.isNull(offset + 16) ? null : deserializeStringList(cursor.getString(offset + 16)), // langs
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // apiVersion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExternalEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimezone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStart(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setEnd(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setPlace(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSplash(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setManuallyAdded(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setAuthRequired(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setAuthLoginHint(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAuthPasswordHint(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPlang(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLangs(cursor.isNull(offset + 16) ? null : deserializeStringList(cursor.getString(offset + 16)));
        entity.setApiVersion(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExternalEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExternalEvent entity) {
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
    
    /** Internal query to resolve the "externalEventList" to-many relationship of EventsLauncherModule. */
    public List<ExternalEvent> _queryEventsLauncherModule_ExternalEventList(String moduleId) {
        synchronized (this) {
            if (eventsLauncherModule_ExternalEventListQuery == null) {
                QueryBuilder<ExternalEvent> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ModuleId.eq(null));
                eventsLauncherModule_ExternalEventListQuery = queryBuilder.build();
            }
        }
        Query<ExternalEvent> query = eventsLauncherModule_ExternalEventListQuery.forCurrentThread();
        query.setParameter(0, moduleId);
        return query.list();
    }

}
