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

import com.alsadex.models.MvLns;

import com.alsadex.models.MvLnsAudioNote;

/** 
 * DAO for table MV_LNS_AUDIO_NOTE.
*/
public class MvLnsAudioNoteDao extends AbstractDao<MvLnsAudioNote, String> {

    public static final String TABLENAME = "MV_LNS_AUDIO_NOTE";

    /**
     * Properties of entity MvLnsAudioNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property VisitId = new Property(1, Long.class, "visitId", false, "VISIT_ID");
        public final static Property Uri = new Property(2, String.class, "uri", false, "URI");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDeleted = new Property(4, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property AzureBlob = new Property(5, String.class, "azureBlob", false, "AZURE_BLOB");
    };

    private DaoSession daoSession;

    private Query<MvLnsAudioNote> mvLns_AudioNotesQuery;

    public MvLnsAudioNoteDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsAudioNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_AUDIO_NOTE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'VISIT_ID' INTEGER," + // 1: visitId
                "'URI' TEXT," + // 2: uri
                "'TIMESTAMP' INTEGER," + // 3: timestamp
                "'IS_DELETED' INTEGER," + // 4: isDeleted
                "'AZURE_BLOB' TEXT);"); // 5: azureBlob
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_AUDIO_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsAudioNote entity) {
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
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(5, isDeleted ? 1l: 0l);
        }
 
        String azureBlob = entity.getAzureBlob();
        if (azureBlob != null) {
            stmt.bindString(6, azureBlob);
        }
    }

    @Override
    protected void attachEntity(MvLnsAudioNote entity) {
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
    public MvLnsAudioNote readEntity(Cursor cursor, int offset) {
        MvLnsAudioNote entity = new MvLnsAudioNote( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // visitId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uri
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDeleted
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // azureBlob
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsAudioNote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVisitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAzureBlob(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MvLnsAudioNote entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MvLnsAudioNote entity) {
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
    
    /** Internal query to resolve the "audioNotes" to-many relationship of MvLns. */
    public List<MvLnsAudioNote> _queryMvLns_AudioNotes(Long visitId) {
        synchronized (this) {
            if (mvLns_AudioNotesQuery == null) {
                QueryBuilder<MvLnsAudioNote> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.VisitId.eq(null));
                mvLns_AudioNotesQuery = queryBuilder.build();
            }
        }
        Query<MvLnsAudioNote> query = mvLns_AudioNotesQuery.forCurrentThread();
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
            builder.append(" FROM MV_LNS_AUDIO_NOTE T");
            builder.append(" LEFT JOIN MV_LNS T0 ON T.'VISIT_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MvLnsAudioNote loadCurrentDeep(Cursor cursor, boolean lock) {
        MvLnsAudioNote entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        MvLns visit = loadCurrentOther(daoSession.getMvLnsDao(), cursor, offset);
        entity.setVisit(visit);

        return entity;    
    }

    public MvLnsAudioNote loadDeep(Long key) {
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
    public List<MvLnsAudioNote> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MvLnsAudioNote> list = new ArrayList<MvLnsAudioNote>(count);
        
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
    
    protected List<MvLnsAudioNote> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MvLnsAudioNote> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
