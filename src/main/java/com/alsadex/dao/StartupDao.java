/*
 * Maps Startup entities to the keyless STARTUP table through greenDAO's AbstractDao; the table has
 * two nullable TEXT columns, MODULE and MODULE_ID. createTable and dropTable manage the schema.
 * bindValues writes an entity's fields to statement parameters 1 and 2, and both readEntity
 * methods read them back in the same column order as Properties. The key type is Void, so every
 * key method returns null and rows have no identity for key-based lookup.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Startup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
* DAO for table "STARTUP".
*/
public class StartupDao extends AbstractDao<Startup, Void> {

    /**
     * Selects both columns of every row from the table aliased T, so callers can append WHERE or
     * ORDER BY clauses that refer to T.
     */
    public static final String PROJECTION_DISTINCT = "SELECT T.MODULE, T.MODULE_ID  FROM STARTUP T ";
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT T.MODULE, T.MODULE_ID  FROM STARTUP T ";

    public static final String PROJECTION_DEFAULT = "SELECT T.MODULE , T.MODULE_ID   FROM STARTUP T ";

    public static final String TABLENAME = "STARTUP";

    /**
     * Properties of entity Startup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Module = new Property(0, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(1, String.class, "moduleId", false, "MODULE_ID");
    };

    /**
     * Excluded from Jackson serialization. It stays null when the single-argument constructor is
     * used, and attachEntity passes it to each entity.
     */
    @JsonIgnore
    private DaoSession daoSession;


    public StartupDao(DaoConfig config) {
        super(config);
    }
    
    public StartupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are nullable and no primary key is declared; with ifNotExists false,
        // calling this on an existing table makes execSQL throw.
        db.execSQL("CREATE TABLE " + constraint + "'STARTUP' (" + //
                "'MODULE' TEXT," + // 0: module
                "'MODULE_ID' TEXT);"); // 1: moduleId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_STARTUP_MODULE ON STARTUP" +
                " (MODULE);");
        // The same constraint prefix is applied to both indexes, so a repeated call with
        // ifNotExists true skips them as well as the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_STARTUP_MODULE_ID ON STARTUP" +
                " (MODULE_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STARTUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Startup entity) {
        // Clearing comes first because a null field leaves its parameter unbound; without it a
        // reused statement would keep the previous entity's value instead of writing NULL.
        stmt.clearBindings();
        // Runs before the getters are read, so whatever it changes on the entity is what gets
        // bound.
        entity.onBeforeSave();
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(1, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(2, moduleId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Startup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Startup readEntity(Cursor cursor, int offset) {
        // Column positions are relative to offset, so with offset 3 module comes from column 3 and
        // moduleId from column 4; an SQL NULL stays null.
        Startup entity = new Startup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // module
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // moduleId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Startup entity, int offset) {
        entity.setModule(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModuleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Startup entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Startup entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
