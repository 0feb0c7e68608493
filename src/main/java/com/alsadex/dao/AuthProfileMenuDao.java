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

import com.alsadex.models.AuthGeneral;

import com.alsadex.models.AuthProfileMenu;

/** 
 * DAO for table AUTH_PROFILE_MENU.
*/
public class AuthProfileMenuDao extends AbstractDao<AuthProfileMenu, Void> {

    public static final String TABLENAME = "AUTH_PROFILE_MENU";

    /**
     * Properties of entity AuthProfileMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property IdEvent = new Property(0, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Prio = new Property(3, Integer.class, "prio", false, "PRIO");
    };

    private DaoSession daoSession;

    private Query<AuthProfileMenu> authGeneral_AuthProfileMenuListQuery;

    public AuthProfileMenuDao(DaoConfig config) {
        super(config);
    }
    
    public AuthProfileMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_PROFILE_MENU' (" + //
                "'ID_EVENT' INTEGER," + // 0: idEvent
                "'TYPE' TEXT," + // 1: type
                "'TEXT' TEXT," + // 2: text
                "'PRIO' INTEGER);"); // 3: prio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_PROFILE_MENU'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthProfileMenu entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(1, idEvent);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(4, prio);
        }
    }

    @Override
    protected void attachEntity(AuthProfileMenu entity) {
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
    public AuthProfileMenu readEntity(Cursor cursor, int offset) {
        AuthProfileMenu entity = new AuthProfileMenu( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idEvent
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // prio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthProfileMenu entity, int offset) {
        entity.setIdEvent(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrio(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(AuthProfileMenu entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(AuthProfileMenu entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "authProfileMenuList" to-many relationship of AuthGeneral. */
    public List<AuthProfileMenu> _queryAuthGeneral_AuthProfileMenuList(Long idEvent) {
        synchronized (this) {
            if (authGeneral_AuthProfileMenuListQuery == null) {
                QueryBuilder<AuthProfileMenu> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdEvent.eq(null));
                authGeneral_AuthProfileMenuListQuery = queryBuilder.build();
            }
        }
        Query<AuthProfileMenu> query = authGeneral_AuthProfileMenuListQuery.forCurrentThread();
        query.setParameter(0, idEvent);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAuthGeneralDao().getAllColumns());
            builder.append(" FROM AUTH_PROFILE_MENU T");
            builder.append(" LEFT JOIN AUTH_GENERAL T0 ON T.'ID_EVENT'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AuthProfileMenu loadCurrentDeep(Cursor cursor, boolean lock) {
        AuthProfileMenu entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        AuthGeneral authGeneral = loadCurrentOther(daoSession.getAuthGeneralDao(), cursor, offset);
        entity.setAuthGeneral(authGeneral);

        return entity;    
    }

    public AuthProfileMenu loadDeep(Long key) {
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
    public List<AuthProfileMenu> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AuthProfileMenu> list = new ArrayList<AuthProfileMenu>(count);
        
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
    
    protected List<AuthProfileMenu> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AuthProfileMenu> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
