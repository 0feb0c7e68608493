/*
 * Maps Download entities to the DOWNLOAD table, keyed by a text URL and holding one nullable
 * boolean stored as an integer. DaoMaster calls the static createTable and dropTable methods to
 * build or remove the table. The instance methods bind an entity's fields to statements for
 * inserts and updates, read rows back at a cursor offset, and report the URL as the key. The
 * column positions in Properties, in the DDL and in the projection strings all follow the same
 * order: URL then STATUS_TO_DOWNLOAD.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Download;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "DOWNLOAD".
*/
public class DownloadDao extends AbstractDao<Download, String> {

    public static final String TABLENAME = "DOWNLOAD";

    /**
     * This lists the columns in Properties order, so rows from it can go straight to readEntity at
     * offset 0.
     */
    public static final String PROJECTION_DEFAULT =
        "SELECT T.URL , T.STATUS_TO_DOWNLOAD  "+

        " FROM DOWNLOAD T ";

    public static final String PROJECTION_DISTINCT =
        "SELECT DISTINCT(T.URL), T.STATUS_TO_DOWNLOAD "+

        " FROM DOWNLOAD T ";

    /**
     * Aliasing URL as _id gives the result the column that Android's CursorAdapter requires.
     */
    public static final String PROJECTION_DISTINCT_CURSOR =
        "SELECT DISTINCT(T.URL) as _id, T.STATUS_TO_DOWNLOAD "+

        " FROM DOWNLOAD T ";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset 0 and bind index 1. The true flag marks URL as the
         * primary key, and getKey and readKey both use it.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        /**
         * The entity holds a Boolean, but the column holds an INTEGER. bindValues and readEntity
         * convert between the two.
         */
        public final static Property StatusToDownload = new Property(1, Boolean.class, "statusToDownload", false, "STATUS_TO_DOWNLOAD");
    };

    /**
     * This stays null when the single-argument constructor is used, and attachEntity then hands
     * that null to the entity.
     */
    @JsonIgnore
    private DaoSession daoSession;


    public DownloadDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD' (" + //
                "'URL' TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "'STATUS_TO_DOWNLOAD' INTEGER);"); // 1: statusToDownload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Download entity) {
        // Statements are reused between entities, so clearing first means a null field leaves its
        // column unbound (stored as NULL) rather than keeping the previous entity's value.
        stmt.clearBindings();
        // This runs before any getter is read, so whatever onBeforeSave changes on the entity is
        // what gets written.
        entity.onBeforeSave();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        Boolean statusToDownload = entity.getStatusToDownload();
        if (statusToDownload != null) {
            // True is stored as 1 and false as 0. A null value is never bound, so it is stored as
            // NULL and read back as null.
            stmt.bindLong(2, statusToDownload ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Download entity) {
        super.attachEntity(entity);
        
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the URL be read from a row where this table's columns start after those
        // of another table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Download readEntity(Cursor cursor, int offset) {
        // Initiate Entity and contents
        Download entity = new Download(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // statusToDownload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Any nonzero integer reads back as true, and a NULL column becomes null rather than
        // false.
        entity.setStatusToDownload(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    


    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Download entity, long rowId) {
        // The key is the entity's own URL rather than rowId, because a TEXT primary key does not
        // stand in for SQLite's rowid.
        return entity.getUrl();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Download entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUrl();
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
