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

import com.alsadex.models.BadgeStructure;
import com.alsadex.models.LnsModule;

import com.alsadex.models.LnsStructure;

/** 
 * DAO for table LNS_STRUCTURE.
*/
public class LnsStructureDao extends AbstractDao<LnsStructure, String> {

    public static final String TABLENAME = "LNS_STRUCTURE";

    /**
     * Properties of entity LnsStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Unik = new Property(1, String.class, "unik", false, "UNIK");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ProfilEditable = new Property(3, Boolean.class, "profilEditable", false, "PROFIL_EDITABLE");
        public final static Property PhotoEditable = new Property(4, Boolean.class, "photoEditable", false, "PHOTO_EDITABLE");
        public final static Property EmailField = new Property(5, String.class, "emailField", false, "EMAIL_FIELD");
        public final static Property IdModule = new Property(6, String.class, "idModule", false, "ID_MODULE");
        public final static Property IdBadgeStructure = new Property(7, Long.class, "idBadgeStructure", false, "ID_BADGE_STRUCTURE");
    };

    private DaoSession daoSession;


    public LnsStructureDao(DaoConfig config) {
        super(config);
    }
    
    public LnsStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_STRUCTURE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'UNIK' TEXT," + // 1: unik
                "'NAME' TEXT," + // 2: name
                "'PROFIL_EDITABLE' INTEGER," + // 3: profilEditable
                "'PHOTO_EDITABLE' INTEGER," + // 4: photoEditable
                "'EMAIL_FIELD' TEXT," + // 5: emailField
                "'ID_MODULE' TEXT," + // 6: idModule
                "'ID_BADGE_STRUCTURE' INTEGER);"); // 7: idBadgeStructure
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_STRUCTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsStructure entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(2, unik);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Boolean profilEditable = entity.getProfilEditable();
        if (profilEditable != null) {
            stmt.bindLong(4, profilEditable ? 1l: 0l);
        }
 
        Boolean photoEditable = entity.getPhotoEditable();
        if (photoEditable != null) {
            stmt.bindLong(5, photoEditable ? 1l: 0l);
        }
 
        String emailField = entity.getEmailField();
        if (emailField != null) {
            stmt.bindString(6, emailField);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(7, idModule);
        }
 
        Long idBadgeStructure = entity.getIdBadgeStructure();
        if (idBadgeStructure != null) {
            stmt.bindLong(8, idBadgeStructure);
        }
    }

    @Override
    protected void attachEntity(LnsStructure entity) {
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
    public LnsStructure readEntity(Cursor cursor, int offset) {
        LnsStructure entity = new LnsStructure( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unik
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // profilEditable
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // photoEditable
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emailField
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // idModule
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // idBadgeStructure
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsStructure entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUnik(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProfilEditable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setPhotoEditable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setEmailField(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdModule(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIdBadgeStructure(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsStructure entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsStructure entity) {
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
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getBadgeStructureDao().getAllColumns());
            builder.append(" FROM LNS_STRUCTURE T");
            builder.append(" LEFT JOIN LNS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(" LEFT JOIN BADGE_STRUCTURE T1 ON T.'ID_BADGE_STRUCTURE'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsStructure loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsStructure entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsModule lnsModule = loadCurrentOther(daoSession.getLnsModuleDao(), cursor, offset);
        entity.setLnsModule(lnsModule);
        offset += daoSession.getLnsModuleDao().getAllColumns().length;

        BadgeStructure badgeStructure = loadCurrentOther(daoSession.getBadgeStructureDao(), cursor, offset);
        entity.setBadgeStructure(badgeStructure);

        return entity;    
    }

    public LnsStructure loadDeep(Long key) {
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
    public List<LnsStructure> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LnsStructure> list = new ArrayList<LnsStructure>(count);
        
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
    
    protected List<LnsStructure> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsStructure> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
