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

import com.alsadex.models.FileObject;

/** 
 * DAO for table FILE_OBJECT.
*/
public class FileObjectDao extends AbstractDao<FileObject, Long> {

    public static final String TABLENAME = "FILE_OBJECT";

    /**
     * Properties of entity FileObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FieldId = new Property(1, Long.class, "fieldId", false, "FIELD_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Label = new Property(5, String.class, "label", false, "LABEL");
    };

    private Query<FileObject> lnsField_FileObjectListQuery;

    public FileObjectDao(DaoConfig config) {
        super(config);
    }
    
    public FileObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FILE_OBJECT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FIELD_ID' INTEGER," + // 1: fieldId
                "'TYPE' TEXT," + // 2: type
                "'THUMB' TEXT," + // 3: thumb
                "'URL' TEXT," + // 4: url
                "'LABEL' TEXT);"); // 5: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FILE_OBJECT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FileObject entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(2, fieldId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileObject readEntity(Cursor cursor, int offset) {
        FileObject entity = new FileObject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fieldId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumb
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // label
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileObject entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFieldId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FileObject entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FileObject entity) {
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
    
    /** Internal query to resolve the "fileObjectList" to-many relationship of LnsField. */
    public List<FileObject> _queryLnsField_FileObjectList(Long fieldId) {
        synchronized (this) {
            if (lnsField_FileObjectListQuery == null) {
                QueryBuilder<FileObject> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FieldId.eq(null));
                lnsField_FileObjectListQuery = queryBuilder.build();
            }
        }
        Query<FileObject> query = lnsField_FileObjectListQuery.forCurrentThread();
        query.setParameter(0, fieldId);
        return query.list();
    }

}
