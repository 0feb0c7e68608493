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

import com.alsadex.models.LnsSection;

import com.alsadex.models.LnsFieldDescription;

/** 
 * DAO for table LNS_FIELD_DESCRIPTION.
*/
public class LnsFieldDescriptionDao extends AbstractDao<LnsFieldDescription, String> {

    public static final String TABLENAME = "LNS_FIELD_DESCRIPTION";

    /**
     * Properties of entity LnsFieldDescription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdSection = new Property(1, Long.class, "idSection", false, "ID_SECTION");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Searchable = new Property(3, Boolean.class, "searchable", false, "SEARCHABLE");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Target = new Property(6, String.class, "target", false, "TARGET");
        public final static Property TargetModule = new Property(7, String.class, "targetModule", false, "TARGET_MODULE");
        public final static Property Prio = new Property(8, Integer.class, "prio", false, "PRIO");
        public final static Property DisplayType = new Property(9, String.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property Hidden = new Property(10, Boolean.class, "hidden", false, "HIDDEN");
        public final static Property Breadcrumbs = new Property(11, Boolean.class, "breadcrumbs", false, "BREADCRUMBS");
        public final static Property Required = new Property(12, Boolean.class, "required", false, "REQUIRED");
        public final static Property Editable = new Property(13, Boolean.class, "editable", false, "EDITABLE");
    };

    private DaoSession daoSession;

    private Query<LnsFieldDescription> lnsSection_LnsFieldDescriptionListQuery;

    public LnsFieldDescriptionDao(DaoConfig config) {
        super(config);
    }
    
    public LnsFieldDescriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_FIELD_DESCRIPTION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ID_SECTION' INTEGER," + // 1: idSection
                "'TYPE' TEXT," + // 2: type
                "'SEARCHABLE' INTEGER," + // 3: searchable
                "'ICON' TEXT," + // 4: icon
                "'NAME' TEXT," + // 5: name
                "'TARGET' TEXT," + // 6: target
                "'TARGET_MODULE' TEXT," + // 7: targetModule
                "'PRIO' INTEGER," + // 8: prio
                "'DISPLAY_TYPE' TEXT," + // 9: displayType
                "'HIDDEN' INTEGER," + // 10: hidden
                "'BREADCRUMBS' INTEGER," + // 11: breadcrumbs
                "'REQUIRED' INTEGER," + // 12: required
                "'EDITABLE' INTEGER);"); // 13: editable
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_FIELD_DESCRIPTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsFieldDescription entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long idSection = entity.getIdSection();
        if (idSection != null) {
            stmt.bindLong(2, idSection);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Boolean searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindLong(4, searchable ? 1l: 0l);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(7, target);
        }
 
        String targetModule = entity.getTargetModule();
        if (targetModule != null) {
            stmt.bindString(8, targetModule);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(9, prio);
        }
 
        String displayType = entity.getDisplayType();
        if (displayType != null) {
            stmt.bindString(10, displayType);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(11, hidden ? 1l: 0l);
        }
 
        Boolean breadcrumbs = entity.getBreadcrumbs();
        if (breadcrumbs != null) {
            stmt.bindLong(12, breadcrumbs ? 1l: 0l);
        }
 
        Boolean required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(13, required ? 1l: 0l);
        }
 
        Boolean editable = entity.getEditable();
        if (editable != null) {
            stmt.bindLong(14, editable ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(LnsFieldDescription entity) {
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
    public LnsFieldDescription readEntity(Cursor cursor, int offset) {
        LnsFieldDescription entity = new LnsFieldDescription( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idSection
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // searchable
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // target
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // targetModule
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // prio
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // displayType
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // hidden
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // breadcrumbs
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // required
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // editable
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsFieldDescription entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdSection(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSearchable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTarget(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTargetModule(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrio(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDisplayType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHidden(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setBreadcrumbs(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setRequired(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setEditable(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsFieldDescription entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsFieldDescription entity) {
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
    
    /** Internal query to resolve the "lnsFieldDescriptionList" to-many relationship of LnsSection. */
    public List<LnsFieldDescription> _queryLnsSection_LnsFieldDescriptionList(Long idSection) {
        synchronized (this) {
            if (lnsSection_LnsFieldDescriptionListQuery == null) {
                QueryBuilder<LnsFieldDescription> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdSection.eq(null));
                lnsSection_LnsFieldDescriptionListQuery = queryBuilder.build();
            }
        }
        Query<LnsFieldDescription> query = lnsSection_LnsFieldDescriptionListQuery.forCurrentThread();
        query.setParameter(0, idSection);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLnsSectionDao().getAllColumns());
            builder.append(" FROM LNS_FIELD_DESCRIPTION T");
            builder.append(" LEFT JOIN LNS_SECTION T0 ON T.'ID_SECTION'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LnsFieldDescription loadCurrentDeep(Cursor cursor, boolean lock) {
        LnsFieldDescription entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LnsSection lnsSection = loadCurrentOther(daoSession.getLnsSectionDao(), cursor, offset);
        entity.setLnsSection(lnsSection);

        return entity;    
    }

    public LnsFieldDescription loadDeep(Long key) {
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
    public List<LnsFieldDescription> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LnsFieldDescription> list = new ArrayList<LnsFieldDescription>(count);
        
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
    
    protected List<LnsFieldDescription> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LnsFieldDescription> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
