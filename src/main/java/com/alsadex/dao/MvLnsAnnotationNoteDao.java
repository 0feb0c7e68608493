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
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import com.alsadex.models.LnsField;
import com.alsadex.models.MvLns;

import com.alsadex.models.MvLnsAnnotationNote;

/** 
 * DAO for table MV_LNS_ANNOTATION_NOTE.
*/
public class MvLnsAnnotationNoteDao extends AbstractDao<MvLnsAnnotationNote, String> {

    public static final String TABLENAME = "MV_LNS_ANNOTATION_NOTE";

    /**
     * Properties of entity MvLnsAnnotationNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        public final static Property FieldId = new Property(2, Long.class, "fieldId", false, "FIELD_ID");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property OffsetStart = new Property(5, Integer.class, "offsetStart", false, "OFFSET_START");
        public final static Property Length = new Property(6, Integer.class, "length", false, "LENGTH");
        public final static Property Stabilo = new Property(7, Boolean.class, "stabilo", false, "STABILO");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(9, Boolean.class, "isDeleted", false, "IS_DELETED");
    };

    private DaoSession daoSession;

    private Query<MvLnsAnnotationNote> lnsField_AnnotationsQuery;
    private Query<MvLnsAnnotationNote> mvLns_AnnotationsQuery;

    public MvLnsAnnotationNoteDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsAnnotationNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_ANNOTATION_NOTE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'FIELD_ID' INTEGER," + // 2: fieldId
                "'NOTE' TEXT," + // 3: note
                "'TEXT' TEXT," + // 4: text
                "'OFFSET_START' INTEGER," + // 5: offsetStart
                "'LENGTH' INTEGER," + // 6: length
                "'STABILO' INTEGER," + // 7: stabilo
                "'TIMESTAMP' INTEGER," + // 8: timestamp
                "'IS_DELETED' INTEGER);"); // 9: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_ANNOTATION_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsAnnotationNote entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(2, visitId);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(3, fieldId);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        Integer offsetStart = entity.getOffsetStart();
        if (offsetStart != null) {
            stmt.bindLong(6, offsetStart);
        }
 
        Integer length = entity.getLength();
        if (length != null) {
            stmt.bindLong(7, length);
        }
 
        Boolean stabilo = entity.getStabilo();
        if (stabilo != null) {
            stmt.bindLong(8, stabilo ? 1l: 0l);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(10, isDeleted ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(MvLnsAnnotationNote entity) {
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
    public MvLnsAnnotationNote readEntity(Cursor cursor, int offset) {
        MvLnsAnnotationNote entity = new MvLnsAnnotationNote( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // visitId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fieldId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // offsetStart
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // length
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // stabilo
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // timestamp
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // isDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsAnnotationNote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFieldId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOffsetStart(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLength(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStabilo(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsDeleted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsAnnotationNote entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MvLnsAnnotationNote entity) {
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
    
    /** Internal query to resolve the "annotations" to-many relationship of LnsField. */
    public List<MvLnsAnnotationNote> _queryLnsField_Annotations(Long fieldId) {
        synchronized (this) {
            if (lnsField_AnnotationsQuery == null) {
                QueryBuilder<MvLnsAnnotationNote> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FieldId.eq(null));
                lnsField_AnnotationsQuery = queryBuilder.build();
            }
        }
        Query<MvLnsAnnotationNote> query = lnsField_AnnotationsQuery.forCurrentThread();
        query.setParameter(0, fieldId);
        return query.list();
    }

    /** Internal query to resolve the "annotations" to-many relationship of MvLns. */
    public List<MvLnsAnnotationNote> _queryMvLns_Annotations(Long visitId) {
        synchronized (this) {
            if (mvLns_AnnotationsQuery == null) {
                QueryBuilder<MvLnsAnnotationNote> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.VisitId.eq(null));
                mvLns_AnnotationsQuery = queryBuilder.build();
            }
        }
        Query<MvLnsAnnotationNote> query = mvLns_AnnotationsQuery.forCurrentThread();
        query.setParameter(0, visitId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMvLnsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLnsFieldDao().getAllColumns());
            builder.append(" FROM MV_LNS_ANNOTATION_NOTE T");
            builder.append(" LEFT JOIN MV_LNS T0 ON T.'VISIT_ID'=T0.'_id'");
            builder.append(" LEFT JOIN LNS_FIELD T1 ON T.'FIELD_ID'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MvLnsAnnotationNote loadCurrentDeep(Cursor cursor, boolean lock) {
        MvLnsAnnotationNote entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        MvLns visit = loadCurrentOther(daoSession.getMvLnsDao(), cursor, offset);
        entity.setVisit(visit);
        offset += daoSession.getMvLnsDao().getAllColumns().length;

        LnsField field = loadCurrentOther(daoSession.getLnsFieldDao(), cursor, offset);
        entity.setField(field);

        return entity;    
    }

    public MvLnsAnnotationNote loadDeep(Long key) {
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
    public List<MvLnsAnnotationNote> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MvLnsAnnotationNote> list = new ArrayList<MvLnsAnnotationNote>(count);
        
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
    
    protected List<MvLnsAnnotationNote> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MvLnsAnnotationNote> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
