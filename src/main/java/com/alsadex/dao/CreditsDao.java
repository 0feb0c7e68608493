package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.Credits;

/** 
 * DAO for table CREDITS.
*/
public class CreditsDao extends AbstractDao<Credits, String> {

    public static final String TABLENAME = "CREDITS";

    /**
     * Properties of entity Credits.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Icon = new Property(1, String.class, "icon", false, "ICON");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Link = new Property(3, String.class, "link", false, "LINK");
        public final static Property Banner = new Property(4, String.class, "banner", false, "BANNER");
        public final static Property BannerLink = new Property(5, String.class, "bannerLink", false, "BANNER_LINK");
        public final static Property BannerColor = new Property(6, String.class, "bannerColor", false, "BANNER_COLOR");
    };


    public CreditsDao(DaoConfig config) {
        super(config);
    }
    
    public CreditsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CREDITS' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'ICON' TEXT," + // 1: icon
                "'TEXT' TEXT," + // 2: text
                "'LINK' TEXT," + // 3: link
                "'BANNER' TEXT," + // 4: banner
                "'BANNER_LINK' TEXT," + // 5: bannerLink
                "'BANNER_COLOR' TEXT);"); // 6: bannerColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CREDITS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Credits entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(2, icon);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(4, link);
        }
 
        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(5, banner);
        }
 
        String bannerLink = entity.getBannerLink();
        if (bannerLink != null) {
            stmt.bindString(6, bannerLink);
        }
 
        String bannerColor = entity.getBannerColor();
        if (bannerColor != null) {
            stmt.bindString(7, bannerColor);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Credits readEntity(Cursor cursor, int offset) {
        Credits entity = new Credits( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // icon
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // link
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // banner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bannerLink
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // bannerColor
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Credits entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLink(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBanner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBannerLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBannerColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Credits entity, long rowId) {
        return entity.get_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Credits entity) {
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
    
}
