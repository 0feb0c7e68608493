/*
 * Maps LeadsSettings entities to the LEADS_SETTINGS SQLite table through greenDAO's AbstractDao.
 * bindValues writes an entity's fields into a prepared statement by column position, and the two
 * readEntity methods read them back from a cursor starting at a given offset. Column order must
 * stay the same in Properties, createTable, the projection strings, bindValues and readEntity.
 * Deep loading builds one SELECT that left-joins the module table and four settings tables, then
 * loadCurrentDeep cuts each joined row into blocks using the related DAOs' column counts. The
 * session passed to the constructor supplies those related DAOs and is handed to every attached
 * entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

public class LeadsSettingsDao extends AbstractDao<LeadsSettings, Long> {

    /**
     * Prebuilt SELECT prefixes over the same ten columns, each ending with the table alias T and a
     * space so a WHERE clause can follow directly; the cursor variant aliases the distinct key as
     * _id so the first result column carries that name.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T._id , T.ID_MODULE , T.IS_ONLINE , T.HAS_SHARE_CONTACT , T.COMMENTS , T.MODE , T.ID_SCAN_SETTINGS , T.ID_LEADS_SETTINGS , T.ID_QUALIFIER_SETTINGS , T.ID_EXPORT_SETTINGS   FROM LEADS_SETTINGS T ";
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.ID_MODULE, T.IS_ONLINE, T.HAS_SHARE_CONTACT, T.COMMENTS, T.MODE, T.ID_SCAN_SETTINGS, T.ID_LEADS_SETTINGS, T.ID_QUALIFIER_SETTINGS, T.ID_EXPORT_SETTINGS  FROM LEADS_SETTINGS T ";
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T._id) as _id, T.ID_MODULE, T.IS_ONLINE, T.HAS_SHARE_CONTACT, T.COMMENTS, T.MODE, T.ID_SCAN_SETTINGS, T.ID_LEADS_SETTINGS, T.ID_QUALIFIER_SETTINGS, T.ID_EXPORT_SETTINGS  FROM LEADS_SETTINGS T ";
    public static final String TABLENAME = "LEADS_SETTINGS";
    /**
     * Properties of entity LeadsSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal is the column's position: bindValues binds it at ordinal + 1 and
         * readEntity reads it at offset + ordinal, so reordering one place breaks the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property IsOnline = new Property(2, Boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property HasShareContact = new Property(3, Boolean.class, "hasShareContact", false, "HAS_SHARE_CONTACT");
        public final static Property Comments = new Property(4, Integer.class, "comments", false, "COMMENTS");
        public final static Property Mode = new Property(5, String.class, "mode", false, "MODE");
        public final static Property IdScanSettings = new Property(6, Long.class, "idScanSettings", false, "ID_SCAN_SETTINGS");
        public final static Property IdLeadsSettings = new Property(7, Long.class, "idLeadsSettings", false, "ID_LEADS_SETTINGS");
        public final static Property IdQualifierSettings = new Property(8, Long.class, "idQualifierSettings", false, "ID_QUALIFIER_SETTINGS");
        public final static Property IdExportSettings = new Property(9, Long.class, "idExportSettings", false, "ID_EXPORT_SETTINGS");
    }

    /**
     * Only the two-argument constructor sets this; attachEntity and every deep-loading method
     * dereference it, so the DAO must be built with a session before those are used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so this instance cannot run the deep queries below.
     */
    public LeadsSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is applied to the table and to every index, so with ifNotExists true a
        // repeated call on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so an insert with no id bound
        // gets one assigned, which updateKeyAfterInsert then copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'IS_ONLINE' INTEGER," + // 2: isOnline
                "'HAS_SHARE_CONTACT' INTEGER," + // 3: hasShareContact
                "'COMMENTS' INTEGER," + // 4: comments
                "'MODE' TEXT," + // 5: mode
                "'ID_SCAN_SETTINGS' INTEGER," + // 6: idScanSettings
                "'ID_LEADS_SETTINGS' INTEGER," + // 7: idLeadsSettings
                "'ID_QUALIFIER_SETTINGS' INTEGER," + // 8: idQualifierSettings
                "'ID_EXPORT_SETTINGS' INTEGER);"); // 9: idExportSettings
        // These indexes cover the module column and each settings id, the same columns
        // getSelectDeep joins on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_MODULE ON LEADS_SETTINGS (ID_MODULE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_SCAN_SETTINGS ON LEADS_SETTINGS (ID_SCAN_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_LEADS_SETTINGS ON LEADS_SETTINGS (ID_LEADS_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_QUALIFIER_SETTINGS ON LEADS_SETTINGS (ID_QUALIFIER_SETTINGS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_LEADS_SETTINGS_ID_EXPORT_SETTINGS ON LEADS_SETTINGS (ID_EXPORT_SETTINGS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping a table also drops its indexes, so the ones from createTable need no
        // separate statements.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_SETTINGS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsSettings entity) {
        // The statement is reused between entities; clearing first means a null field leaves its
        // parameter NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever onBeforeSave changes on the entity is what
        // gets written.
        entity.onBeforeSave();
        

        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, hence id at 1 for column 0 and so on through
            // idExportSettings at 10.
            stmt.bindLong(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        Boolean isOnline = entity.getIsOnline();
        if (isOnline != null) {
            // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(3, isOnline ? 1L: 0L);
        }
 
        Boolean hasShareContact = entity.getHasShareContact();
        if (hasShareContact != null) {
            stmt.bindLong(4, hasShareContact ? 1L: 0L);
        }
 
        Integer comments = entity.getComments();
        if (comments != null) {
            stmt.bindLong(5, comments);
        }
 
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(6, mode);
        }
 
        Long idScanSettings = entity.getIdScanSettings();
        if (idScanSettings != null) {
            stmt.bindLong(7, idScanSettings);
        }
 
        Long idLeadsSettings = entity.getIdLeadsSettings();
        if (idLeadsSettings != null) {
            stmt.bindLong(8, idLeadsSettings);
        }
 
        Long idQualifierSettings = entity.getIdQualifierSettings();
        if (idQualifierSettings != null) {
            stmt.bindLong(9, idQualifierSettings);
        }
 
        Long idExportSettings = entity.getIdExportSettings();
        if (idExportSettings != null) {
            stmt.bindLong(10, idExportSettings);
        }
    }

    @Override
    protected void attachEntity(LeadsSettings entity) {
        super.attachEntity(entity);
        // Gives every entity the base class attaches the same session this DAO holds.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsSettings readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and each NULL column becomes null rather than 0 or false;
        // for example IS_ONLINE stored as 1 gives getShort 1, and 1 != 0 makes isOnline true.
        LeadsSettings entity = new LeadsSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isOnline
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hasShareContact
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // comments
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mode
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // idScanSettings
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // idLeadsSettings
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // idQualifierSettings
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // idExportSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsSettings entity, int offset) {
        // Overwrites every field of an existing instance in place, including setting a field to
        // null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsOnline(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setHasShareContact(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setComments(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdScanSettings(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIdLeadsSettings(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIdQualifierSettings(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIdExportSettings(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsSettings entity, long rowId) {
        // Because _id is the rowid alias, the rowId returned by the insert is the row's primary
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsSettings entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to issue UPDATE statements for these entities.
        return true;
    }
    
    /**
     * Deep SELECT text, built on first use and then reused for the life of this DAO.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns come out as T's ten, then the T0 through T4 blocks, each in its own DAO's
            // getAllColumns order; loadCurrentDeep walks the row in exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLeadsModuleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLeadsSettingsScanDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getLeadsSettingsLeadsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getLeadsSettingsQualifierDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getLeadsSettingsExportDao().getAllColumns());
            builder.append(" FROM LEADS_SETTINGS T");
            // LEFT JOIN keeps settings rows with no match, leaving that block's columns NULL; the
            // module is matched on its ID column while the four settings tables match on _id.
            builder.append(" LEFT JOIN LEADS_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_SCAN T1 ON T.'ID_SCAN_SETTINGS'=T1.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_LEADS T2 ON T.'ID_LEADS_SETTINGS'=T2.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_QUALIFIER T3 ON T.'ID_QUALIFIER_SETTINGS'=T3.'_id'");
            builder.append(" LEFT JOIN LEADS_SETTINGS_EXPORT T4 ON T.'ID_EXPORT_SETTINGS'=T4.'_id'");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LeadsSettings loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the LeadsSettings block at offset 0; lock is passed through to the base class.
        LeadsSettings entity = loadCurrent(cursor, 0, lock);
        // The first related block starts right after this entity's columns: with ten columns here
        // the module block starts at 10, and if the module DAO has m columns the scan block starts
        // at 10 + m.
        int offset = getAllColumns().length;
 
        LeadsModule leadsModule = loadCurrentOther(daoSession.getLeadsModuleDao(), cursor, offset);
        entity.setLeadsModule(leadsModule);
        offset += daoSession.getLeadsModuleDao().getAllColumns().length;
 
        LeadsSettingsScan leadsSettingsScan = loadCurrentOther(daoSession.getLeadsSettingsScanDao(), cursor, offset);
        entity.setLeadsSettingsScan(leadsSettingsScan);
        offset += daoSession.getLeadsSettingsScanDao().getAllColumns().length;
 
        LeadsSettingsLeads leadsSettingsLeads = loadCurrentOther(daoSession.getLeadsSettingsLeadsDao(), cursor, offset);
        entity.setLeadsSettingsLeads(leadsSettingsLeads);
        offset += daoSession.getLeadsSettingsLeadsDao().getAllColumns().length;
 
        LeadsSettingsQualifier leadsSettingsQualifier = loadCurrentOther(daoSession.getLeadsSettingsQualifierDao(), cursor, offset);
        entity.setLeadsSettingsQualifier(leadsSettingsQualifier);
        offset += daoSession.getLeadsSettingsQualifierDao().getAllColumns().length;
 
        LeadsSettingsExport leadsSettingsExport = loadCurrentOther(daoSession.getLeadsSettingsExportDao(), cursor, offset);
        // No offset update is needed after the last block because nothing is read past it.
        entity.setLeadsSettingsExport(leadsSettingsExport);

        return entity;    
    }
     
    public LeadsSettings loadDeep(Long key) {
        // Throws unless the entity has exactly one primary key column, since the key is bound as a
        // single argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder on T's key column, which the key string
        // fills.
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
            // A single row loads with lock true, unlike the list loader, which holds the identity
            // scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LeadsSettings objects. */
    public List<LeadsSettings> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Presized to the row count; an empty cursor skips the loop and returns this empty list.
        List<LeadsSettings> list = new ArrayList<LeadsSettings>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop, so each row loads with lock
            // false; reserveRoom makes space for count entries up front.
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
    
    /**
     * Closes the cursor even when loading throws.
     */
    protected List<LeadsSettings> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LeadsSettings> queryDeep(String where, String... selectionArg) {
        // The where text is appended after the deep SELECT, so callers supply the WHERE keyword
        // themselves and may use the T and T0 to T4 aliases; an empty string returns every row.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    
}
