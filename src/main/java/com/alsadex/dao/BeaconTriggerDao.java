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

import com.alsadex.models.BeaconModule;

import com.alsadex.models.BeaconTrigger;

import static com.alsadex.dao.StringListSerializer.deserializeStringList;
import static com.alsadex.dao.StringListSerializer.serializeStringList;

/** 
 * DAO for table BEACON_TRIGGER.
*/
public class BeaconTriggerDao extends AbstractDao<BeaconTrigger, String> {

    public static final String TABLENAME = "BEACON_TRIGGER";

    /**
     * Properties of entity BeaconTrigger.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property TriggerAction = new Property(3, String.class, "triggerAction", false, "TRIGGER_ACTION");
        public final static Property TriggerCount = new Property(4, String.class, "triggerCount", false, "TRIGGER_COUNT");
        public final static Property Actions = new Property(5, List.class, "actions", false, "ACTIONS");
        public final static Property LastTriggerTimestamp = new Property(6, Long.class, "lastTriggerTimestamp", false, "LAST_TRIGGER_TIMESTAMP");
        public final static Property CurrentCount = new Property(7, Integer.class, "currentCount", false, "CURRENT_COUNT");
    };

    private DaoSession daoSession;

    private Query<BeaconTrigger> beaconModule_BeaconTriggerListQuery;

    public BeaconTriggerDao(DaoConfig config) {
        super(config);
    }
    
    public BeaconTriggerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BEACON_TRIGGER' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ID_MODULE' TEXT," + // 1: idModule
                "'NAME' TEXT," + // 2: name
                "'TRIGGER_ACTION' TEXT," + // 3: triggerAction
                "'TRIGGER_COUNT' TEXT," + // 4: triggerCount
                "'ACTIONS' TEXT," + // 5: actions
                "'LAST_TRIGGER_TIMESTAMP' INTEGER," + // 6: lastTriggerTimestamp
                "'CURRENT_COUNT' INTEGER);"); // 7: currentCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEACON_TRIGGER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconTrigger entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String triggerAction = entity.getTriggerAction();
        if (triggerAction != null) {
            stmt.bindString(4, triggerAction);
        }
 
        String triggerCount = entity.getTriggerCount();
        if (triggerCount != null) {
            stmt.bindString(5, triggerCount);
        }
 
        List<String> actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(6, serializeStringList(actions));
        }
 
        Long lastTriggerTimestamp = entity.getLastTriggerTimestamp();
        if (lastTriggerTimestamp != null) {
            stmt.bindLong(7, lastTriggerTimestamp);
        }
 
        Integer currentCount = entity.getCurrentCount();
        if (currentCount != null) {
            stmt.bindLong(8, currentCount);
        }
    }

    @Override
    protected void attachEntity(BeaconTrigger entity) {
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
    public BeaconTrigger readEntity(Cursor cursor, int offset) {
        BeaconTrigger entity = new BeaconTrigger( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idModule
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // triggerAction
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // triggerCount
            cursor.isNull(offset + 5) ? null : deserializeStringList(cursor.getString(offset + 5)), // actions
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastTriggerTimestamp
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // currentCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BeaconTrigger entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTriggerAction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTriggerCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActions(cursor.isNull(offset + 5) ? null : deserializeStringList(cursor.getString(offset + 5)));
        entity.setLastTriggerTimestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCurrentCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BeaconTrigger entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BeaconTrigger entity) {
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
    
    /** Internal query to resolve the "beaconTriggerList" to-many relationship of BeaconModule. */
    public List<BeaconTrigger> _queryBeaconModule_BeaconTriggerList(String idModule) {
        synchronized (this) {
            if (beaconModule_BeaconTriggerListQuery == null) {
                QueryBuilder<BeaconTrigger> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdModule.eq(null));
                beaconModule_BeaconTriggerListQuery = queryBuilder.build();
            }
        }
        Query<BeaconTrigger> query = beaconModule_BeaconTriggerListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBeaconModuleDao().getAllColumns());
            builder.append(" FROM BEACON_TRIGGER T");
            builder.append(" LEFT JOIN BEACON_MODULE T0 ON T.'ID_MODULE'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected BeaconTrigger loadCurrentDeep(Cursor cursor, boolean lock) {
        BeaconTrigger entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        BeaconModule beaconModule = loadCurrentOther(daoSession.getBeaconModuleDao(), cursor, offset);
        entity.setBeaconModule(beaconModule);

        return entity;    
    }

    public BeaconTrigger loadDeep(Long key) {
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
    public List<BeaconTrigger> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<BeaconTrigger> list = new ArrayList<BeaconTrigger>(count);
        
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
    
    protected List<BeaconTrigger> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<BeaconTrigger> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
