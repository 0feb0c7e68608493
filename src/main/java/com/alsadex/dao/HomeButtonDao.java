package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.HomeButton;

/** 
 * DAO for table HOME_BUTTON.
*/
public class HomeButtonDao extends AbstractDao<HomeButton, Long> {

    public static final String TABLENAME = "HOME_BUTTON";

    /**
     * Properties of entity HomeButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Display = new Property(3, String.class, "display", false, "DISPLAY");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Module = new Property(5, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(6, String.class, "moduleId", false, "MODULE_ID");
        public final static Property ColorFilter = new Property(7, Integer.class, "colorFilter", false, "COLOR_FILTER");
        public final static Property Prio = new Property(8, Integer.class, "prio", false, "PRIO");
        public final static Property Subtitle = new Property(9, String.class, "subtitle", false, "SUBTITLE");
        public final static Property IsVisible = new Property(10, Boolean.class, "isVisible", false, "IS_VISIBLE");
    };

    private DaoSession daoSession;


    public HomeButtonDao(DaoConfig config) {
        super(config);
    }
    
    public HomeButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'HOME_BUTTON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'TITLE' TEXT," + // 2: title
                "'DISPLAY' TEXT," + // 3: display
                "'ICON' TEXT," + // 4: icon
                "'MODULE' TEXT," + // 5: module
                "'MODULE_ID' TEXT," + // 6: moduleId
                "'COLOR_FILTER' INTEGER," + // 7: colorFilter
                "'PRIO' INTEGER," + // 8: prio
                "'SUBTITLE' TEXT," + // 9: subtitle
                "'IS_VISIBLE' INTEGER);"); // 10: isVisible
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_BUTTON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeButton entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(4, display);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(6, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(7, moduleId);
        }
 
        Integer colorFilter = entity.getColorFilter();
        if (colorFilter != null) {
            stmt.bindLong(8, colorFilter);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(9, prio);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(10, subtitle);
        }
 
        Boolean isVisible = entity.getIsVisible();
        if (isVisible != null) {
            stmt.bindLong(11, isVisible ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(HomeButton entity) {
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
    public HomeButton readEntity(Cursor cursor, int offset) {
        HomeButton entity = new HomeButton( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // display
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // module
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // moduleId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // colorFilter
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // prio
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // subtitle
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isVisible
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeButton entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplay(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModule(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModuleId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColorFilter(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPrio(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSubtitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsVisible(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeButton entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeButton entity) {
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
    
}
