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

import com.alsadex.models.MyAgenda;

import com.alsadex.models.MyAgendaForm;

/** 
 * DAO for table MY_AGENDA_FORM.
*/
public class MyAgendaFormDao extends AbstractDao<MyAgendaForm, Long> {

    public static final String TABLENAME = "MY_AGENDA_FORM";

    /**
     * Properties of entity MyAgendaForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property FieldId = new Property(3, String.class, "fieldId", false, "FIELD_ID");
        public final static Property Secure = new Property(4, Boolean.class, "secure", false, "SECURE");
        public final static Property MyagendaId = new Property(5, Long.class, "myagendaId", false, "MYAGENDA_ID");
    };

    private DaoSession daoSession;

    private Query<MyAgendaForm> myAgenda_MyAgendaFormListQuery;

    public MyAgendaFormDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_FORM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'NAME' TEXT," + // 2: name
                "'FIELD_ID' TEXT," + // 3: fieldId
                "'SECURE' INTEGER," + // 4: secure
                "'MYAGENDA_ID' INTEGER);"); // 5: myagendaId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_FORM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaForm entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindString(4, fieldId);
        }
 
        Boolean secure = entity.getSecure();
        if (secure != null) {
            stmt.bindLong(5, secure ? 1l: 0l);
        }
 
        Long myagendaId = entity.getMyagendaId();
        if (myagendaId != null) {
            stmt.bindLong(6, myagendaId);
        }
    }

    @Override
    protected void attachEntity(MyAgendaForm entity) {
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
    public MyAgendaForm readEntity(Cursor cursor, int offset) {
        MyAgendaForm entity = new MyAgendaForm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fieldId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // secure
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // myagendaId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaForm entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFieldId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSecure(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setMyagendaId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaForm entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaForm entity) {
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
    
    /** Internal query to resolve the "myAgendaFormList" to-many relationship of MyAgenda. */
    public List<MyAgendaForm> _queryMyAgenda_MyAgendaFormList(Long myagendaId) {
        synchronized (this) {
            if (myAgenda_MyAgendaFormListQuery == null) {
                QueryBuilder<MyAgendaForm> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MyagendaId.eq(null));
                myAgenda_MyAgendaFormListQuery = queryBuilder.build();
            }
        }
        Query<MyAgendaForm> query = myAgenda_MyAgendaFormListQuery.forCurrentThread();
        query.setParameter(0, myagendaId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMyAgendaDao().getAllColumns());
            builder.append(" FROM MY_AGENDA_FORM T");
            builder.append(" LEFT JOIN MY_AGENDA T0 ON T.'MYAGENDA_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MyAgendaForm loadCurrentDeep(Cursor cursor, boolean lock) {
        MyAgendaForm entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        MyAgenda myAgenda = loadCurrentOther(daoSession.getMyAgendaDao(), cursor, offset);
        entity.setMyAgenda(myAgenda);

        return entity;    
    }

    public MyAgendaForm loadDeep(Long key) {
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
    public List<MyAgendaForm> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MyAgendaForm> list = new ArrayList<MyAgendaForm>(count);
        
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
    
    protected List<MyAgendaForm> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MyAgendaForm> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
