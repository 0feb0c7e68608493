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

import com.alsadex.models.LeadsQualifier;

import com.alsadex.models.LeadsQualifierQualifiers;

/** 
 * DAO for table LEADS_QUALIFIER_QUALIFIERS.
*/
public class LeadsQualifierQualifiersDao extends AbstractDao<LeadsQualifierQualifiers, String> {

    public static final String TABLENAME = "LEADS_QUALIFIER_QUALIFIERS";

    /**
     * Properties of entity LeadsQualifierQualifiers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property IdLeadsQualifier = new Property(1, Long.class, "idLeadsQualifier", false, "ID_LEADS_QUALIFIER");
        public final static Property Unik = new Property(2, String.class, "unik", false, "UNIK");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property Account_id = new Property(4, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property IsCustom = new Property(5, Boolean.class, "isCustom", false, "IS_CUSTOM");
        public final static Property IsEditable = new Property(6, Boolean.class, "isEditable", false, "IS_EDITABLE");
        public final static Property LastUpdate = new Property(7, Long.class, "lastUpdate", false, "LAST_UPDATE");
    };

    private DaoSession daoSession;

    private Query<LeadsQualifierQualifiers> leadsQualifier_LeadsQualifierQualifiersListQuery;

    public LeadsQualifierQualifiersDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsQualifierQualifiersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_QUALIFIER_QUALIFIERS' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'ID_LEADS_QUALIFIER' INTEGER," + // 1: idLeadsQualifier
                "'UNIK' TEXT," + // 2: unik
                "'VALUE' TEXT," + // 3: value
                "'ACCOUNT_ID' TEXT," + // 4: account_id
                "'IS_CUSTOM' INTEGER," + // 5: isCustom
                "'IS_EDITABLE' INTEGER," + // 6: isEditable
                "'LAST_UPDATE' INTEGER);"); // 7: lastUpdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_QUALIFIER_QUALIFIERS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsQualifierQualifiers entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        Long idLeadsQualifier = entity.getIdLeadsQualifier();
        if (idLeadsQualifier != null) {
            stmt.bindLong(2, idLeadsQualifier);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(3, unik);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(5, account_id);
        }
 
        Boolean isCustom = entity.getIsCustom();
        if (isCustom != null) {
            stmt.bindLong(6, isCustom ? 1l: 0l);
        }
 
        Boolean isEditable = entity.getIsEditable();
        if (isEditable != null) {
            stmt.bindLong(7, isEditable ? 1l: 0l);
        }
 
        Long lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindLong(8, lastUpdate);
        }
    }

    @Override
    protected void attachEntity(LeadsQualifierQualifiers entity) {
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
    public LeadsQualifierQualifiers readEntity(Cursor cursor, int offset) {
        LeadsQualifierQualifiers entity = new LeadsQualifierQualifiers( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idLeadsQualifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unik
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // account_id
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isCustom
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isEditable
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // lastUpdate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsQualifierQualifiers entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdLeadsQualifier(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUnik(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccount_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsCustom(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsEditable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastUpdate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LeadsQualifierQualifiers entity, long rowId) {
        return entity.get_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LeadsQualifierQualifiers entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "leadsQualifierQualifiersList" to-many relationship of LeadsQualifier. */
    public List<LeadsQualifierQualifiers> _queryLeadsQualifier_LeadsQualifierQualifiersList(Long idLeadsQualifier) {
        synchronized (this) {
            if (leadsQualifier_LeadsQualifierQualifiersListQuery == null) {
                QueryBuilder<LeadsQualifierQualifiers> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdLeadsQualifier.eq(null));
                leadsQualifier_LeadsQualifierQualifiersListQuery = queryBuilder.build();
            }
        }
        Query<LeadsQualifierQualifiers> query = leadsQualifier_LeadsQualifierQualifiersListQuery.forCurrentThread();
        query.setParameter(0, idLeadsQualifier);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLeadsQualifierDao().getAllColumns());
            builder.append(" FROM LEADS_QUALIFIER_QUALIFIERS T");
            builder.append(" LEFT JOIN LEADS_QUALIFIER T0 ON T.'ID_LEADS_QUALIFIER'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LeadsQualifierQualifiers loadCurrentDeep(Cursor cursor, boolean lock) {
        LeadsQualifierQualifiers entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LeadsQualifier leadsQualifier = loadCurrentOther(daoSession.getLeadsQualifierDao(), cursor, offset);
        entity.setLeadsQualifier(leadsQualifier);

        return entity;    
    }

    public LeadsQualifierQualifiers loadDeep(Long key) {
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
    public List<LeadsQualifierQualifiers> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LeadsQualifierQualifiers> list = new ArrayList<LeadsQualifierQualifiers>(count);
        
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
    
    protected List<LeadsQualifierQualifiers> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LeadsQualifierQualifiers> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
