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

import com.alsadex.models.Plan;

import com.alsadex.models.Booth;

/** 
 * DAO for table BOOTH.
*/
public class BoothDao extends AbstractDao<Booth, Long> {

    public static final String TABLENAME = "BOOTH";

    /**
     * Properties of entity Booth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MapId = new Property(1, String.class, "mapId", false, "MAP_ID");
        public final static Property Link = new Property(2, String.class, "link", false, "LINK");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ColorFill = new Property(4, Integer.class, "colorFill", false, "COLOR_FILL");
        public final static Property ColorStroke = new Property(5, Integer.class, "colorStroke", false, "COLOR_STROKE");
        public final static Property ColorText = new Property(6, Integer.class, "colorText", false, "COLOR_TEXT");
        public final static Property ShapeType = new Property(7, Integer.class, "shapeType", false, "SHAPE_TYPE");
        public final static Property ShapeValues = new Property(8, String.class, "shapeValues", false, "SHAPE_VALUES");
        public final static Property IboValues = new Property(9, String.class, "iboValues", false, "IBO_VALUES");
        public final static Property IsTriangulateSuccess = new Property(10, Boolean.class, "isTriangulateSuccess", false, "IS_TRIANGULATE_SUCCESS");
        public final static Property InnerBox = new Property(11, String.class, "innerBox", false, "INNER_BOX");
    };

    private DaoSession daoSession;

    private Query<Booth> plan_BoothsQuery;

    public BoothDao(DaoConfig config) {
        super(config);
    }
    
    public BoothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BOOTH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MAP_ID' TEXT," + // 1: mapId
                "'LINK' TEXT," + // 2: link
                "'NAME' TEXT," + // 3: name
                "'COLOR_FILL' INTEGER," + // 4: colorFill
                "'COLOR_STROKE' INTEGER," + // 5: colorStroke
                "'COLOR_TEXT' INTEGER," + // 6: colorText
                "'SHAPE_TYPE' INTEGER," + // 7: shapeType
                "'SHAPE_VALUES' TEXT," + // 8: shapeValues
                "'IBO_VALUES' TEXT," + // 9: iboValues
                "'IS_TRIANGULATE_SUCCESS' INTEGER," + // 10: isTriangulateSuccess
                "'INNER_BOX' TEXT);"); // 11: innerBox
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOTH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Booth entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(2, mapId);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer colorFill = entity.getColorFill();
        if (colorFill != null) {
            stmt.bindLong(5, colorFill);
        }
 
        Integer colorStroke = entity.getColorStroke();
        if (colorStroke != null) {
            stmt.bindLong(6, colorStroke);
        }
 
        Integer colorText = entity.getColorText();
        if (colorText != null) {
            stmt.bindLong(7, colorText);
        }
 
        Integer shapeType = entity.getShapeType();
        if (shapeType != null) {
            stmt.bindLong(8, shapeType);
        }
 
        String shapeValues = entity.getShapeValues();
        if (shapeValues != null) {
            stmt.bindString(9, shapeValues);
        }
 
        String iboValues = entity.getIboValues();
        if (iboValues != null) {
            stmt.bindString(10, iboValues);
        }
 
        Boolean isTriangulateSuccess = entity.getIsTriangulateSuccess();
        if (isTriangulateSuccess != null) {
            stmt.bindLong(11, isTriangulateSuccess ? 1l: 0l);
        }
 
        String innerBox = entity.getInnerBox();
        if (innerBox != null) {
            stmt.bindString(12, innerBox);
        }
    }

    @Override
    protected void attachEntity(Booth entity) {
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
    public Booth readEntity(Cursor cursor, int offset) {
        Booth entity = new Booth( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mapId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // link
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // colorFill
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // colorStroke
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // colorText
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // shapeType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // shapeValues
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // iboValues
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isTriangulateSuccess
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // innerBox
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Booth entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColorFill(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setColorStroke(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setColorText(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setShapeType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setShapeValues(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIboValues(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsTriangulateSuccess(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setInnerBox(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Booth entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Booth entity) {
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
    
    /** Internal query to resolve the "booths" to-many relationship of Plan. */
    public List<Booth> _queryPlan_Booths(String mapId) {
        synchronized (this) {
            if (plan_BoothsQuery == null) {
                QueryBuilder<Booth> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MapId.eq(null));
                plan_BoothsQuery = queryBuilder.build();
            }
        }
        Query<Booth> query = plan_BoothsQuery.forCurrentThread();
        query.setParameter(0, mapId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPlanDao().getAllColumns());
            builder.append(" FROM BOOTH T");
            builder.append(" LEFT JOIN PLAN T0 ON T.'MAP_ID'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Booth loadCurrentDeep(Cursor cursor, boolean lock) {
        Booth entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Plan map = loadCurrentOther(daoSession.getPlanDao(), cursor, offset);
        entity.setMap(map);

        return entity;    
    }

    public Booth loadDeep(Long key) {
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
    public List<Booth> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Booth> list = new ArrayList<Booth>(count);
        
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
    
    protected List<Booth> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Booth> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
