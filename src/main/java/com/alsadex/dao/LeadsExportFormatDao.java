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

import com.alsadex.models.LeadsExport;

import com.alsadex.models.LeadsExportFormat;

/** 
 * DAO for table LEADS_EXPORT_FORMAT.
*/
public class LeadsExportFormatDao extends AbstractDao<LeadsExportFormat, Long> {

    public static final String TABLENAME = "LEADS_EXPORT_FORMAT";

    /**
     * Properties of entity LeadsExportFormat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdLeadsExport = new Property(1, Long.class, "idLeadsExport", false, "ID_LEADS_EXPORT");
        public final static Property Prefix = new Property(2, String.class, "prefix", false, "PREFIX");
        public final static Property Separator = new Property(3, String.class, "separator", false, "SEPARATOR");
    };

    private DaoSession daoSession;

    private Query<LeadsExportFormat> leadsExport_LeadsExportFormatListQuery;

    public LeadsExportFormatDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsExportFormatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_EXPORT_FORMAT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_LEADS_EXPORT' INTEGER," + // 1: idLeadsExport
                "'PREFIX' TEXT," + // 2: prefix
                "'SEPARATOR' TEXT);"); // 3: separator
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_EXPORT_FORMAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsExportFormat entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long idLeadsExport = entity.getIdLeadsExport();
        if (idLeadsExport != null) {
            stmt.bindLong(2, idLeadsExport);
        }
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(3, prefix);
        }
 
        String separator = entity.getSeparator();
        if (separator != null) {
            stmt.bindString(4, separator);
        }
    }

    @Override
    protected void attachEntity(LeadsExportFormat entity) {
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
    public LeadsExportFormat readEntity(Cursor cursor, int offset) {
        LeadsExportFormat entity = new LeadsExportFormat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idLeadsExport
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // prefix
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // separator
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsExportFormat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdLeadsExport(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPrefix(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeparator(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsExportFormat entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsExportFormat entity) {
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
    
    /** Internal query to resolve the "leadsExportFormatList" to-many relationship of LeadsExport. */
    public List<LeadsExportFormat> _queryLeadsExport_LeadsExportFormatList(Long idLeadsExport) {
        synchronized (this) {
            if (leadsExport_LeadsExportFormatListQuery == null) {
                QueryBuilder<LeadsExportFormat> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdLeadsExport.eq(null));
                leadsExport_LeadsExportFormatListQuery = queryBuilder.build();
            }
        }
        Query<LeadsExportFormat> query = leadsExport_LeadsExportFormatListQuery.forCurrentThread();
        query.setParameter(0, idLeadsExport);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLeadsExportDao().getAllColumns());
            builder.append(" FROM LEADS_EXPORT_FORMAT T");
            builder.append(" LEFT JOIN LEADS_EXPORT T0 ON T.'ID_LEADS_EXPORT'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LeadsExportFormat loadCurrentDeep(Cursor cursor, boolean lock) {
        LeadsExportFormat entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LeadsExport leadsExport = loadCurrentOther(daoSession.getLeadsExportDao(), cursor, offset);
        entity.setLeadsExport(leadsExport);

        return entity;    
    }

    public LeadsExportFormat loadDeep(Long key) {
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
    public List<LeadsExportFormat> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LeadsExportFormat> list = new ArrayList<LeadsExportFormat>(count);
        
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
    
    protected List<LeadsExportFormat> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LeadsExportFormat> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
