package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.MenuTemplate;

/** 
 * DAO for table MENU_TEMPLATE.
*/
public class MenuTemplateDao extends AbstractDao<MenuTemplate, Long> {

    public static final String TABLENAME = "MENU_TEMPLATE";

    /**
     * Properties of entity MenuTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property BgImage = new Property(2, String.class, "bgImage", false, "BG_IMAGE");
        public final static Property BgColor = new Property(3, String.class, "bgColor", false, "BG_COLOR");
        public final static Property TextColor = new Property(4, String.class, "textColor", false, "TEXT_COLOR");
        public final static Property SelectedColor = new Property(5, String.class, "selectedColor", false, "SELECTED_COLOR");
        public final static Property LayerColor = new Property(6, String.class, "layerColor", false, "LAYER_COLOR");
        public final static Property OpacityMin = new Property(7, Float.class, "opacityMin", false, "OPACITY_MIN");
        public final static Property OpacityMax = new Property(8, Float.class, "opacityMax", false, "OPACITY_MAX");
        public final static Property BlurMin = new Property(9, Float.class, "blurMin", false, "BLUR_MIN");
        public final static Property BlurMax = new Property(10, Float.class, "blurMax", false, "BLUR_MAX");
        public final static Property LinesCount = new Property(11, Integer.class, "linesCount", false, "LINES_COUNT");
    };

    private DaoSession daoSession;


    public MenuTemplateDao(DaoConfig config) {
        super(config);
    }
    
    public MenuTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MENU_TEMPLATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'BG_IMAGE' TEXT," + // 2: bgImage
                "'BG_COLOR' TEXT," + // 3: bgColor
                "'TEXT_COLOR' TEXT," + // 4: textColor
                "'SELECTED_COLOR' TEXT," + // 5: selectedColor
                "'LAYER_COLOR' TEXT," + // 6: layerColor
                "'OPACITY_MIN' REAL," + // 7: opacityMin
                "'OPACITY_MAX' REAL," + // 8: opacityMax
                "'BLUR_MIN' REAL," + // 9: blurMin
                "'BLUR_MAX' REAL," + // 10: blurMax
                "'LINES_COUNT' INTEGER);"); // 11: linesCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MENU_TEMPLATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MenuTemplate entity) {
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
 
        String bgImage = entity.getBgImage();
        if (bgImage != null) {
            stmt.bindString(3, bgImage);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(4, bgColor);
        }
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(5, textColor);
        }
 
        String selectedColor = entity.getSelectedColor();
        if (selectedColor != null) {
            stmt.bindString(6, selectedColor);
        }
 
        String layerColor = entity.getLayerColor();
        if (layerColor != null) {
            stmt.bindString(7, layerColor);
        }
 
        Float opacityMin = entity.getOpacityMin();
        if (opacityMin != null) {
            stmt.bindDouble(8, opacityMin);
        }
 
        Float opacityMax = entity.getOpacityMax();
        if (opacityMax != null) {
            stmt.bindDouble(9, opacityMax);
        }
 
        Float blurMin = entity.getBlurMin();
        if (blurMin != null) {
            stmt.bindDouble(10, blurMin);
        }
 
        Float blurMax = entity.getBlurMax();
        if (blurMax != null) {
            stmt.bindDouble(11, blurMax);
        }
 
        Integer linesCount = entity.getLinesCount();
        if (linesCount != null) {
            stmt.bindLong(12, linesCount);
        }
    }

    @Override
    protected void attachEntity(MenuTemplate entity) {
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
    public MenuTemplate readEntity(Cursor cursor, int offset) {
        MenuTemplate entity = new MenuTemplate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bgImage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bgColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // textColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // selectedColor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // layerColor
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // opacityMin
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // opacityMax
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // blurMin
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // blurMax
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // linesCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MenuTemplate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBgImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTextColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSelectedColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLayerColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOpacityMin(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setOpacityMax(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setBlurMin(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setBlurMax(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setLinesCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MenuTemplate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MenuTemplate entity) {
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
