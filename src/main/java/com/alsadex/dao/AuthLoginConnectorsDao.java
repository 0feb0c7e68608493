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

import com.alsadex.models.AuthLogin;

import com.alsadex.models.AuthLoginConnectors;

/** 
 * DAO for table AUTH_LOGIN_CONNECTORS.
*/
public class AuthLoginConnectorsDao extends AbstractDao<AuthLoginConnectors, Void> {

    public static final String TABLENAME = "AUTH_LOGIN_CONNECTORS";

    /**
     * Properties of entity AuthLoginConnectors.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property IdEvent = new Property(0, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property Tp = new Property(1, String.class, "tp", false, "TP");
        public final static Property Prio = new Property(2, Integer.class, "prio", false, "PRIO");
    };

    private DaoSession daoSession;

    private Query<AuthLoginConnectors> authLogin_AuthLoginConnectorsListQuery;

    public AuthLoginConnectorsDao(DaoConfig config) {
        super(config);
    }
    
    public AuthLoginConnectorsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_LOGIN_CONNECTORS' (" + //
                "'ID_EVENT' INTEGER," + // 0: idEvent
                "'TP' TEXT," + // 1: tp
                "'PRIO' INTEGER);"); // 2: prio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_LOGIN_CONNECTORS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthLoginConnectors entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(1, idEvent);
        }
 
        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(2, tp);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(3, prio);
        }
    }

    @Override
    protected void attachEntity(AuthLoginConnectors entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public AuthLoginConnectors readEntity(Cursor cursor, int offset) {
        AuthLoginConnectors entity = new AuthLoginConnectors( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idEvent
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tp
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // prio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthLoginConnectors entity, int offset) {
        entity.setIdEvent(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrio(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(AuthLoginConnectors entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(AuthLoginConnectors entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "authLoginConnectorsList" to-many relationship of AuthLogin. */
    public List<AuthLoginConnectors> _queryAuthLogin_AuthLoginConnectorsList(Long idEvent) {
        synchronized (this) {
            if (authLogin_AuthLoginConnectorsListQuery == null) {
                QueryBuilder<AuthLoginConnectors> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdEvent.eq(null));
                authLogin_AuthLoginConnectorsListQuery = queryBuilder.build();
            }
        }
        Query<AuthLoginConnectors> query = authLogin_AuthLoginConnectorsListQuery.forCurrentThread();
        query.setParameter(0, idEvent);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAuthLoginDao().getAllColumns());
            builder.append(" FROM AUTH_LOGIN_CONNECTORS T");
            builder.append(" LEFT JOIN AUTH_LOGIN T0 ON T.'ID_EVENT'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AuthLoginConnectors loadCurrentDeep(Cursor cursor, boolean lock) {
        AuthLoginConnectors entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        AuthLogin authLogin = loadCurrentOther(daoSession.getAuthLoginDao(), cursor, offset);
        entity.setAuthLogin(authLogin);

        return entity;    
    }

    public AuthLoginConnectors loadDeep(Long key) {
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
    public List<AuthLoginConnectors> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AuthLoginConnectors> list = new ArrayList<AuthLoginConnectors>(count);
        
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
    
    protected List<AuthLoginConnectors> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AuthLoginConnectors> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
