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

import com.alsadex.models.AuthGeneral;

import com.alsadex.models.AuthLogin;

/** 
 * DAO for table AUTH_LOGIN.
*/
public class AuthLoginDao extends AbstractDao<AuthLogin, Long> {

    public static final String TABLENAME = "AUTH_LOGIN";

    /**
     * Properties of entity AuthLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property LoginLabel = new Property(3, String.class, "loginLabel", false, "LOGIN_LABEL");
        public final static Property PwdLabel = new Property(4, String.class, "pwdLabel", false, "PWD_LABEL");
        public final static Property SignupLabel = new Property(5, String.class, "signupLabel", false, "SIGNUP_LABEL");
        public final static Property SubmitLabel = new Property(6, String.class, "submitLabel", false, "SUBMIT_LABEL");
        public final static Property GuestLabel = new Property(7, String.class, "guestLabel", false, "GUEST_LABEL");
        public final static Property Photo = new Property(8, Boolean.class, "photo", false, "PHOTO");
        public final static Property PhotoRequired = new Property(9, Boolean.class, "photoRequired", false, "PHOTO_REQUIRED");
        public final static Property PhotoSubmit = new Property(10, String.class, "photoSubmit", false, "PHOTO_SUBMIT");
        public final static Property Profil = new Property(11, Boolean.class, "profil", false, "PROFIL");
        public final static Property Description = new Property(12, String.class, "description", false, "DESCRIPTION");
        public final static Property ForgotPwdLabel = new Property(13, String.class, "forgotPwdLabel", false, "FORGOT_PWD_LABEL");
        public final static Property ForgotPwdType = new Property(14, String.class, "forgotPwdType", false, "FORGOT_PWD_TYPE");
        public final static Property ForgotPwdDesc = new Property(15, String.class, "forgotPwdDesc", false, "FORGOT_PWD_DESC");
        public final static Property ForgotPwdUrl = new Property(16, String.class, "forgotPwdUrl", false, "FORGOT_PWD_URL");
    };

    private DaoSession daoSession;


    public AuthLoginDao(DaoConfig config) {
        super(config);
    }
    
    public AuthLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_LOGIN' (" + //
                "'EVENT_ID' INTEGER," + // 0: eventId
                "'_id' INTEGER PRIMARY KEY ," + // 1: id
                "'TITLE' TEXT," + // 2: title
                "'LOGIN_LABEL' TEXT," + // 3: loginLabel
                "'PWD_LABEL' TEXT," + // 4: pwdLabel
                "'SIGNUP_LABEL' TEXT," + // 5: signupLabel
                "'SUBMIT_LABEL' TEXT," + // 6: submitLabel
                "'GUEST_LABEL' TEXT," + // 7: guestLabel
                "'PHOTO' INTEGER," + // 8: photo
                "'PHOTO_REQUIRED' INTEGER," + // 9: photoRequired
                "'PHOTO_SUBMIT' TEXT," + // 10: photoSubmit
                "'PROFIL' INTEGER," + // 11: profil
                "'DESCRIPTION' TEXT," + // 12: description
                "'FORGOT_PWD_LABEL' TEXT," + // 13: forgotPwdLabel
                "'FORGOT_PWD_TYPE' TEXT," + // 14: forgotPwdType
                "'FORGOT_PWD_DESC' TEXT," + // 15: forgotPwdDesc
                "'FORGOT_PWD_URL' TEXT);"); // 16: forgotPwdUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_LOGIN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthLogin entity) {
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String loginLabel = entity.getLoginLabel();
        if (loginLabel != null) {
            stmt.bindString(4, loginLabel);
        }
 
        String pwdLabel = entity.getPwdLabel();
        if (pwdLabel != null) {
            stmt.bindString(5, pwdLabel);
        }
 
        String signupLabel = entity.getSignupLabel();
        if (signupLabel != null) {
            stmt.bindString(6, signupLabel);
        }
 
        String submitLabel = entity.getSubmitLabel();
        if (submitLabel != null) {
            stmt.bindString(7, submitLabel);
        }
 
        String guestLabel = entity.getGuestLabel();
        if (guestLabel != null) {
            stmt.bindString(8, guestLabel);
        }
 
        Boolean photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindLong(9, photo ? 1l: 0l);
        }
 
        Boolean photoRequired = entity.getPhotoRequired();
        if (photoRequired != null) {
            stmt.bindLong(10, photoRequired ? 1l: 0l);
        }
 
        String photoSubmit = entity.getPhotoSubmit();
        if (photoSubmit != null) {
            stmt.bindString(11, photoSubmit);
        }
 
        Boolean profil = entity.getProfil();
        if (profil != null) {
            stmt.bindLong(12, profil ? 1l: 0l);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
 
        String forgotPwdLabel = entity.getForgotPwdLabel();
        if (forgotPwdLabel != null) {
            stmt.bindString(14, forgotPwdLabel);
        }
 
        String forgotPwdType = entity.getForgotPwdType();
        if (forgotPwdType != null) {
            stmt.bindString(15, forgotPwdType);
        }
 
        String forgotPwdDesc = entity.getForgotPwdDesc();
        if (forgotPwdDesc != null) {
            stmt.bindString(16, forgotPwdDesc);
        }
 
        String forgotPwdUrl = entity.getForgotPwdUrl();
        if (forgotPwdUrl != null) {
            stmt.bindString(17, forgotPwdUrl);
        }
    }

    @Override
    protected void attachEntity(AuthLogin entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AuthLogin readEntity(Cursor cursor, int offset) {
        AuthLogin entity = new AuthLogin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginLabel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pwdLabel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // signupLabel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // submitLabel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // guestLabel
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // photo
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // photoRequired
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // photoSubmit
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // profil
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // description
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // forgotPwdLabel
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // forgotPwdType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // forgotPwdDesc
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // forgotPwdUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthLogin entity, int offset) {
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPwdLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSignupLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubmitLabel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGuestLabel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoto(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setPhotoRequired(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setPhotoSubmit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProfil(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setForgotPwdLabel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setForgotPwdType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setForgotPwdDesc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setForgotPwdUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthLogin entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthLogin entity) {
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
    
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAuthGeneralDao().getAllColumns());
            builder.append(" FROM AUTH_LOGIN T");
            builder.append(" LEFT JOIN AUTH_GENERAL T0 ON T.'EVENT_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AuthLogin loadCurrentDeep(Cursor cursor, boolean lock) {
        AuthLogin entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        AuthGeneral authGeneral = loadCurrentOther(daoSession.getAuthGeneralDao(), cursor, offset);
        entity.setAuthGeneral(authGeneral);

        return entity;    
    }

    public AuthLogin loadDeep(Long key) {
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
    public List<AuthLogin> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AuthLogin> list = new ArrayList<AuthLogin>(count);
        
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
    
    protected List<AuthLogin> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AuthLogin> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
