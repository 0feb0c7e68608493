/*
 * Maps Visit entities to the VISIT table, keyed by a TEXT ID, through greenDAO's AbstractDao. Each
 * Boolean field is stored as an INTEGER 0 or 1, and the lnsModulesEnabled string list is stored as
 * one TEXT column converted by StringListSerializer. bindValues writes the fields to parameters 1
 * through 11 in the same order as Properties and the CREATE TABLE columns. The readEntity methods
 * read them back from cursor positions offset through offset plus 10. The entity's own ID serves
 * as its key, so inserts report it rather than the SQLite row id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Visit;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

import java.util.List;

import static com.alsadex.dao.StringListSerializer.deserializeStringList;
import static com.alsadex.dao.StringListSerializer.serializeStringList;

/**
* DAO for table "VISIT".
*/
public class VisitDao extends AbstractDao<Visit, String> {

    /**
     * DISTINCT removes duplicate whole rows; the parentheses only group T.ID as the first selected
     * expression.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T.ID), T.NAME, T.ENABLED, T.REPORT_ENABLED, T.CHECKBOX_ENABLED, T.CHECKBOX_CHECKED, T.CHECKBOX_TEXT, T.LEGAL_MENTIONS_TEXT, T.LEGAL_MENTIONS_ENABLED, T.LNS_MODULES_ENABLED, T.IS_CONNECTED  FROM VISIT T ";
    /**
     * Same query with the key aliased as _id, the column name Android's cursor adapters require.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT DISTINCT(T.ID) as _id, T.NAME, T.ENABLED, T.REPORT_ENABLED, T.CHECKBOX_ENABLED, T.CHECKBOX_CHECKED, T.CHECKBOX_TEXT, T.LEGAL_MENTIONS_TEXT, T.LEGAL_MENTIONS_ENABLED, T.LNS_MODULES_ENABLED, T.IS_CONNECTED  FROM VISIT T ";

    public static final String PROJECTION_DEFAULT = "SELECT T.ID , T.NAME , T.ENABLED , T.REPORT_ENABLED , T.CHECKBOX_ENABLED , T.CHECKBOX_CHECKED , T.CHECKBOX_TEXT , T.LEGAL_MENTIONS_TEXT , T.LEGAL_MENTIONS_ENABLED , T.LNS_MODULES_ENABLED , T.IS_CONNECTED   FROM VISIT T ";

    public static final String TABLENAME = "VISIT";

    /**
     * Properties of entity Visit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks ID as the primary key, matching the TEXT PRIMARY KEY NOT NULL
         * column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Enabled = new Property(2, Boolean.class, "enabled", false, "ENABLED");
        public final static Property ReportEnabled = new Property(3, Boolean.class, "reportEnabled", false, "REPORT_ENABLED");
        public final static Property CheckboxEnabled = new Property(4, Boolean.class, "checkboxEnabled", false, "CHECKBOX_ENABLED");
        public final static Property CheckboxChecked = new Property(5, Boolean.class, "checkboxChecked", false, "CHECKBOX_CHECKED");
        public final static Property CheckboxText = new Property(6, String.class, "checkboxText", false, "CHECKBOX_TEXT");
        public final static Property LegalMentionsText = new Property(7, String.class, "legalMentionsText", false, "LEGAL_MENTIONS_TEXT");
        public final static Property LegalMentionsEnabled = new Property(8, Boolean.class, "legalMentionsEnabled", false, "LEGAL_MENTIONS_ENABLED");
        /**
         * Declared as List, but kept in a single TEXT column through StringListSerializer.
         */
        public final static Property LnsModulesEnabled = new Property(9, List.class, "lnsModulesEnabled", false, "LNS_MODULES_ENABLED");
        public final static Property IsConnected = new Property(10, Boolean.class, "isConnected", false, "IS_CONNECTED");
    };

    /**
     * Null when the single-argument constructor is used; attachEntity hands it to each entity.
     */
    @JsonIgnore
    private DaoSession daoSession;


    public VisitDao(DaoConfig config) {
        super(config);
    }
    
    public VisitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans map to INTEGER columns and the list maps to TEXT. ID is the only NOT NULL
        // column, so inserting a Visit whose id is null fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "'VISIT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ENABLED' INTEGER," + // 2: enabled
                "'REPORT_ENABLED' INTEGER," + // 3: reportEnabled
                "'CHECKBOX_ENABLED' INTEGER," + // 4: checkboxEnabled
                "'CHECKBOX_CHECKED' INTEGER," + // 5: checkboxChecked
                "'CHECKBOX_TEXT' TEXT," + // 6: checkboxText
                "'LEGAL_MENTIONS_TEXT' TEXT," + // 7: legalMentionsText
                "'LEGAL_MENTIONS_ENABLED' INTEGER," + // 8: legalMentionsEnabled
                "'LNS_MODULES_ENABLED' TEXT," + // 9: lnsModulesEnabled
                "'IS_CONNECTED' INTEGER);"); // 10: isConnected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VISIT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Visit entity) {
        // Needed because null fields are skipped below; without clearing, a reused statement would
        // keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        // Runs before any getter, so changes it makes are included in the bound values.
        entity.onBeforeSave();
 
        // ID goes to parameter 1 because it is column 0; each bind index is the Property ordinal
        // plus one.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true binds 1 and false binds 0. A null Boolean leaves the parameter unbound, so the
            // column gets NULL, which reads back as null rather than false.
            stmt.bindLong(3, enabled ? 1L: 0L);
        }
 
        Boolean reportEnabled = entity.getReportEnabled();
        if (reportEnabled != null) {
            stmt.bindLong(4, reportEnabled ? 1L: 0L);
        }
 
        Boolean checkboxEnabled = entity.getCheckboxEnabled();
        if (checkboxEnabled != null) {
            stmt.bindLong(5, checkboxEnabled ? 1L: 0L);
        }
 
        Boolean checkboxChecked = entity.getCheckboxChecked();
        if (checkboxChecked != null) {
            stmt.bindLong(6, checkboxChecked ? 1L: 0L);
        }
 
        String checkboxText = entity.getCheckboxText();
        if (checkboxText != null) {
            stmt.bindString(7, checkboxText);
        }
 
        String legalMentionsText = entity.getLegalMentionsText();
        if (legalMentionsText != null) {
            stmt.bindString(8, legalMentionsText);
        }
 
        Boolean legalMentionsEnabled = entity.getLegalMentionsEnabled();
        if (legalMentionsEnabled != null) {
            stmt.bindLong(9, legalMentionsEnabled ? 1L: 0L);
        }
 
        List<String> lnsModulesEnabled = entity.getLnsModulesEnabled();
        if (lnsModulesEnabled != null) {
            // An empty list is still non-null and is serialized; only a null list leaves the
            // column NULL.
            stmt.bindString(10, serializeStringList(lnsModulesEnabled));
        }
 
        Boolean isConnected = entity.getIsConnected();
        if (isConnected != null) {
            stmt.bindLong(11, isConnected ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Visit entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // ID is the first column at offset, so the key is read from the same position readEntity
        // uses for id.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Visit readEntity(Cursor cursor, int offset) {
        // Boolean columns are read with getShort and compared to 0, so a stored 1 becomes true and
        // 0 becomes false. With offset 0, isConnected comes from column 10.
        Visit entity = new Visit( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // enabled
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // reportEnabled
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // checkboxEnabled
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // checkboxChecked
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // checkboxText
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // legalMentionsText
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // legalMentionsEnabled
            cursor.isNull(offset + 9) ? null : deserializeStringList(cursor.getString(offset + 9)), // lnsModulesEnabled
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isConnected
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Visit entity, int offset) {
        // Overwrites every field of an existing instance in place, including id, in the same
        // column order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setReportEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCheckboxEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCheckboxChecked(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCheckboxText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLegalMentionsText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLegalMentionsEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        // A NULL column leaves the field null, while any stored text is passed to
        // deserializeStringList.
        entity.setLnsModulesEnabled(cursor.isNull(offset + 9) ? null : deserializeStringList(cursor.getString(offset + 9)));
        entity.setIsConnected(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Visit entity, long rowId) {
        // The key is the entity's own string ID, so the SQLite rowId is ignored.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Visit entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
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
    
}
