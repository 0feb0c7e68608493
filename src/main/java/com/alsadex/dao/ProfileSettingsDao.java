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

import com.alsadex.models.LnsEntity;

import com.alsadex.models.ProfileSettings;

/** 
 * DAO for table PROFILE_SETTINGS.
*/
public class ProfileSettingsDao extends AbstractDao<ProfileSettings, Long> {

    public static final String TABLENAME = "PROFILE_SETTINGS";

    /**
     * Properties of entity ProfileSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdLnsEntity = new Property(1, String.class, "IdLnsEntity", false, "ID_LNS_ENTITY");
        public final static Property SendMail = new Property(2, Boolean.class, "sendMail", false, "SEND_MAIL");
        public final static Property SendPush = new Property(3, Boolean.class, "sendPush", false, "SEND_PUSH");
        public final static Property SendPushGlobal = new Property(4, Boolean.class, "sendPushGlobal", false, "SEND_PUSH_GLOBAL");
        public final static Property HasGeoLoc = new Property(5, Boolean.class, "hasGeoLoc", false, "HAS_GEO_LOC");
        public final static Property UpdateMode = new Property(6, String.class, "updateMode", false, "UPDATE_MODE");
        public final static Property DownloadRessources = new Property(7, String.class, "downloadRessources", false, "DOWNLOAD_RESSOURCES");
    };

    private DaoSession daoSession;


    public ProfileSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public ProfileSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PROFILE_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_LNS_ENTITY' TEXT," + // 1: IdLnsEntity
                "'SEND_MAIL' INTEGER," + // 2: sendMail
                "'SEND_PUSH' INTEGER," + // 3: sendPush
                "'SEND_PUSH_GLOBAL' INTEGER," + // 4: sendPushGlobal
                "'HAS_GEO_LOC' INTEGER," + // 5: hasGeoLoc
                "'UPDATE_MODE' TEXT," + // 6: updateMode
                "'DOWNLOAD_RESSOURCES' TEXT);"); // 7: downloadRessources
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROFILE_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileSettings entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String IdLnsEntity = entity.getIdLnsEntity();
        if (IdLnsEntity != null) {
            stmt.bindString(2, IdLnsEntity);
        }
 
        Boolean sendMail = entity.getSendMail();
        if (sendMail != null) {
            stmt.bindLong(3, sendMail ? 1l: 0l);
        }
 
        Boolean sendPush = entity.getSendPush();
        if (sendPush != null) {
            stmt.bindLong(4, sendPush ? 1l: 0l);
        }
 
        Boolean sendPushGlobal = entity.getSendPushGlobal();
        if (sendPushGlobal != null) {
            stmt.bindLong(5, sendPushGlobal ? 1l: 0l);
        }
 
        Boolean hasGeoLoc = entity.getHasGeoLoc();
        if (hasGeoLoc != null) {
            stmt.bindLong(6, hasGeoLoc ? 1l: 0l);
        }
 
        String updateMode = entity.getUpdateMode();
        if (updateMode != null) {
            stmt.bindString(7, updateMode);
        }
 
        String downloadRessources = entity.getDownloadRessources();
        if (downloadRessources != null) {
            stmt.bindString(8, downloadRessources);
        }
    }

    @Override
    protected void attachEntity(ProfileSettings entity) {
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
    public ProfileSettings readEntity(Cursor cursor, int offset) {
        ProfileSettings entity = new ProfileSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // IdLnsEntity
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // sendMail
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // sendPush
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // sendPushGlobal
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // hasGeoLoc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateMode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // downloadRessources
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProfileSettings entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLnsEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendMail(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSendPush(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSendPushGlobal(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHasGeoLoc(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setUpdateMode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadRessources(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProfileSettings entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProfileSettings entity) {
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
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsEntityDao().getAllColumns());
            builder.append(" FROM PROFILE_SETTINGS T");
            builder.append(" LEFT JOIN LNS_ENTITY T0 ON T.'ID_LNS_ENTITY'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ProfileSettings loadCurrentDeep(Cursor cursor, boolean lock) {
        ProfileSettings entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsEntity lnsEntity = loadCurrentOther(daoSession.getLnsEntityDao(), cursor, offset);
        entity.setLnsEntity(lnsEntity);

        return entity;    
    }

    public ProfileSettings loadDeep(Long key) {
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
    public List<ProfileSettings> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ProfileSettings> list = new ArrayList<ProfileSettings>(count);
        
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
    
    protected List<ProfileSettings> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProfileSettings> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
