/*
 * Maps AuthGeneral entities to the AUTH_GENERAL SQLite table through greenDAO's AbstractDao, using
 * a Long key in column _id. Writes go through bindValues, which binds the 13 fields by position.
 * Reads go through readKey and readEntity, which read the same columns at the cursor offset plus
 * each column's ordinal. The deep-load methods build one cached SELECT that LEFT JOINs six related
 * tables. loadCurrentDeep then walks the wide row, moving an offset forward by each related DAO's
 * column count to fill the entity's references. The DaoSession given to the two-argument
 * constructor is needed by attachEntity and by every deep query.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.models.InfoEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table AUTH_GENERAL.
*/
public class AuthGeneralDao extends AbstractDao<AuthGeneral, Long> {

    public static final String TABLENAME = "AUTH_GENERAL";
    /**
     * Lists the 13 columns in the same order as the Properties ordinals, so a row read through it
     * lines up with readEntity's offsets 0 to 12.
     */
    public static final String PROJECTION_DEFAULT = "SELECT T.ACTIVATED , T.ID_EVENT , T.AUTH_NOT_LOGGED_ID , T.MY_VISITID , T.LOGIN_ID , T.REGISTRATION_ID , T.DESIGN_ID , T._id , T.CONNECTED , T.GUEST , T.SIGNUP , T.SIGNUP_URL , T.MY_VISIT_AUTH   FROM AUTH_GENERAL T ";
    /**
     * Has the same columns and order as PROJECTION_DEFAULT, with the key column wrapped in
     * DISTINCT.
     */
    public static final String PROJECTION_DISTINCT = "SELECT T.ACTIVATED, T.ID_EVENT, T.AUTH_NOT_LOGGED_ID, T.MY_VISITID, T.LOGIN_ID, T.REGISTRATION_ID, T.DESIGN_ID, DISTINCT(T._id), T.CONNECTED, T.GUEST, T.SIGNUP, T.SIGNUP_URL, T.MY_VISIT_AUTH  FROM AUTH_GENERAL T ";
    /**
     * Same as PROJECTION_DISTINCT, but the key column is aliased back to _id, so a cursor over it
     * still exposes a column named _id.
     */
    public static final String PROJECTION_DISTINCT_CURSOR = "SELECT T.ACTIVATED, T.ID_EVENT, T.AUTH_NOT_LOGGED_ID, T.MY_VISITID, T.LOGIN_ID, T.REGISTRATION_ID, T.DESIGN_ID, DISTINCT(T._id) as _id, T.CONNECTED, T.GUEST, T.SIGNUP, T.SIGNUP_URL, T.MY_VISIT_AUTH  FROM AUTH_GENERAL T ";

    /**
     * Properties of entity AuthGeneral.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is the column ordinal. It is the offset added when
         * reading a cursor and one less than the bind index used in bindValues.
         */
        public final static Property Activated = new Property(0, Boolean.class, "activated", false, "ACTIVATED");
        public final static Property IdEvent = new Property(1, Long.class, "idEvent", false, "ID_EVENT");
        public final static Property AuthNotLoggedId = new Property(2, Long.class, "authNotLoggedId", false, "AUTH_NOT_LOGGED_ID");
        public final static Property MyVisitid = new Property(3, Long.class, "myVisitid", false, "MY_VISITID");
        public final static Property LoginId = new Property(4, Long.class, "loginId", false, "LOGIN_ID");
        public final static Property RegistrationId = new Property(5, Long.class, "registrationId", false, "REGISTRATION_ID");
        public final static Property DesignId = new Property(6, Long.class, "designId", false, "DESIGN_ID");
        /**
         * The key sits in the middle of the column list at ordinal 7. This is why readKey reads
         * offset + 7 and bindValues binds the key at index 8.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property Connected = new Property(8, Boolean.class, "connected", false, "CONNECTED");
        public final static Property Guest = new Property(9, Boolean.class, "guest", false, "GUEST");
        public final static Property Signup = new Property(10, Boolean.class, "signup", false, "SIGNUP");
        public final static Property SignupUrl = new Property(11, String.class, "signupUrl", false, "SIGNUP_URL");
        public final static Property MyVisitAuth = new Property(12, Boolean.class, "myVisitAuth", false, "MY_VISIT_AUTH");
    };

    /**
     * Only the two-argument constructor sets this, so the deep-load methods need a DAO built that
     * way. Jackson leaves it out of JSON.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Holds the deep SELECT text, built on the first getSelectDeep call and reused after that.
     */
    private String selectDeep;

    public AuthGeneralDao(DaoConfig config) {
        super(config);
    }
    
    public AuthGeneralDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the same prefix goes before the table and before every index, so
        // running this on an existing schema adds nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0 or 1, and every column except _id allows NULL.
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_GENERAL' (" + //
                "'ACTIVATED' INTEGER," + // 0: activated
                "'ID_EVENT' INTEGER," + // 1: idEvent
                "'AUTH_NOT_LOGGED_ID' INTEGER," + // 2: authNotLoggedId
                "'MY_VISITID' INTEGER," + // 3: myVisitid
                "'LOGIN_ID' INTEGER," + // 4: loginId
                "'REGISTRATION_ID' INTEGER," + // 5: registrationId
                "'DESIGN_ID' INTEGER," + // 6: designId
                "'_id' INTEGER PRIMARY KEY ," + // 7: id
                "'CONNECTED' INTEGER," + // 8: connected
                "'GUEST' INTEGER," + // 9: guest
                "'SIGNUP' INTEGER," + // 10: signup
                "'SIGNUP_URL' TEXT," + // 11: signupUrl
                "'MY_VISIT_AUTH' INTEGER);"); // 12: myVisitAuth
        // Creates one index for each of the six columns that the deep query joins on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_ID_EVENT ON AUTH_GENERAL" +
                " (ID_EVENT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_AUTH_NOT_LOGGED_ID ON AUTH_GENERAL" +
                " (AUTH_NOT_LOGGED_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_MY_VISITID ON AUTH_GENERAL" +
                " (MY_VISITID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_LOGIN_ID ON AUTH_GENERAL" +
                " (LOGIN_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_REGISTRATION_ID ON AUTH_GENERAL" +
                " (REGISTRATION_ID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUTH_GENERAL_DESIGN_ID ON AUTH_GENERAL" +
                " (DESIGN_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is dropped here, because SQLite removes a table's indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_GENERAL'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AuthGeneral entity) {
        // Clearing first matters for a statement that is reused. A null field is skipped rather
        // than bound, so it must read as NULL and not keep the previous entity's value.
        stmt.clearBindings();
        // This runs before any getter, so whatever the entity does in onBeforeSave is reflected in
        // the bound values.
        entity.onBeforeSave();
        Boolean activated = entity.getActivated();
        if (activated != null) {
            // Bind indexes are 1-based, one above each Property ordinal, and true is stored as 1
            // and false as 0.
            stmt.bindLong(1, activated ? 1L: 0L);
        }
 
        Long idEvent = entity.getIdEvent();
        if (idEvent != null) {
            stmt.bindLong(2, idEvent);
        }
 
        Long authNotLoggedId = entity.getAuthNotLoggedId();
        if (authNotLoggedId != null) {
            stmt.bindLong(3, authNotLoggedId);
        }
 
        Long myVisitid = entity.getMyVisitid();
        if (myVisitid != null) {
            stmt.bindLong(4, myVisitid);
        }
 
        Long loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindLong(5, loginId);
        }
 
        Long registrationId = entity.getRegistrationId();
        if (registrationId != null) {
            stmt.bindLong(6, registrationId);
        }
 
        Long designId = entity.getDesignId();
        if (designId != null) {
            stmt.bindLong(7, designId);
        }
 
        // A null id leaves parameter 8 NULL, so on insert SQLite assigns a new rowid, and
        // updateKeyAfterInsert writes that rowid back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        Boolean connected = entity.getConnected();
        if (connected != null) {
            stmt.bindLong(9, connected ? 1L: 0L);
        }
 
        Boolean guest = entity.getGuest();
        if (guest != null) {
            stmt.bindLong(10, guest ? 1L: 0L);
        }
 
        Boolean signup = entity.getSignup();
        if (signup != null) {
            stmt.bindLong(11, signup ? 1L: 0L);
        }
 
        String signupUrl = entity.getSignupUrl();
        if (signupUrl != null) {
            stmt.bindString(12, signupUrl);
        }
 
        Boolean myVisitAuth = entity.getMyVisitAuth();
        if (myVisitAuth != null) {
            stmt.bindLong(13, myVisitAuth ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(AuthGeneral entity) {
        // After the base class attaches the entity, it is given this DAO's session, which is null
        // if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public AuthGeneral readEntity(Cursor cursor, int offset) {
        // A boolean is read as a short and is true for any non-zero value, and a NULL column gives
        // a null field: a row with SIGNUP_URL NULL gives signupUrl null.
        AuthGeneral entity = new AuthGeneral( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // activated
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // idEvent
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // authNotLoggedId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // myVisitid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // loginId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // registrationId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // designId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // connected
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // guest
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // signup
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // signupUrl
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // myVisitAuth
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthGeneral entity, int offset) {
        // Overwrites every field of an existing instance from the row, setting a field to null
        // wherever its column is NULL.
        entity.setActivated(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0);
        entity.setIdEvent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAuthNotLoggedId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMyVisitid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLoginId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setRegistrationId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDesignId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setConnected(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setGuest(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setSignup(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setSignupUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMyVisitAuth(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthGeneral entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, the inserted row's rowid is its _id, and
        // that value becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthGeneral entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this table may be updated in place.
        return true;
    }
    
    protected String getSelectDeep() {
        // The text is built once, since it depends only on the column lists of this DAO and the
        // six related DAOs.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The order of the appended columns sets the cursor layout that loadCurrentDeep
            // expects: all AUTH_GENERAL columns first, then the column blocks of aliases T0 to T5
            // in order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getInfoEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAuthDesignProfileDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getAuthNotLoggedDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getAuthMyVisitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getAuthLoginDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getAuthentRegistrationDao().getAllColumns());
            builder.append(" FROM AUTH_GENERAL T");
            // LEFT JOIN keeps rows whose foreign key is NULL or matches nothing, and the related
            // columns then come back NULL.
            builder.append(" LEFT JOIN INFO_EVENT T0 ON T.'ID_EVENT'=T0.'_id'");
            builder.append(" LEFT JOIN AUTH_DESIGN_PROFILE T1 ON T.'DESIGN_ID'=T1.'_id'");
            builder.append(" LEFT JOIN AUTH_NOT_LOGGED T2 ON T.'AUTH_NOT_LOGGED_ID'=T2.'_id'");
            builder.append(" LEFT JOIN AUTH_MY_VISIT T3 ON T.'MY_VISITID'=T3.'_id'");
            builder.append(" LEFT JOIN AUTH_LOGIN T4 ON T.'LOGIN_ID'=T4.'_id'");
            builder.append(" LEFT JOIN AUTHENT_REGISTRATION T5 ON T.'REGISTRATION_ID'=T5.'_id'");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AuthGeneral loadCurrentDeep(Cursor cursor, boolean lock) {
        // The main entity is read from offset 0, and the offset then moves past each block in the
        // order getSelectDeep appended them. For example, with 13 AUTH_GENERAL columns and, say, 5
        // INFO_EVENT columns, the INFO_EVENT block starts at 13 and AUTH_DESIGN_PROFILE at 18.
        AuthGeneral entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        InfoEvent infoEvent = loadCurrentOther(daoSession.getInfoEventDao(), cursor, offset);
        entity.setInfoEvent(infoEvent);
        offset += daoSession.getInfoEventDao().getAllColumns().length;

        AuthDesignProfile authDesignProfile = loadCurrentOther(daoSession.getAuthDesignProfileDao(), cursor, offset);
        entity.setAuthDesignProfile(authDesignProfile);
        offset += daoSession.getAuthDesignProfileDao().getAllColumns().length;

        AuthNotLogged authNotLogged = loadCurrentOther(daoSession.getAuthNotLoggedDao(), cursor, offset);
        entity.setAuthNotLogged(authNotLogged);
        offset += daoSession.getAuthNotLoggedDao().getAllColumns().length;

        AuthMyVisit authMyVisit = loadCurrentOther(daoSession.getAuthMyVisitDao(), cursor, offset);
        entity.setAuthMyVisit(authMyVisit);
        offset += daoSession.getAuthMyVisitDao().getAllColumns().length;

        AuthLogin authLogin = loadCurrentOther(daoSession.getAuthLoginDao(), cursor, offset);
        entity.setAuthLogin(authLogin);
        offset += daoSession.getAuthLoginDao().getAllColumns().length;

        // The last block needs no offset update, because nothing is read after it.
        AuthentRegistration authentRegistration = loadCurrentOther(daoSession.getAuthentRegistrationDao(), cursor, offset);
        entity.setAuthentRegistration(authentRegistration);

        return entity;    
    }

    public AuthGeneral loadDeep(Long key) {
        // Loading by key needs a single-column primary key, and a null key returns null without
        // running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on the key with a ? placeholder, which is filled from keyArray
        // with the key's decimal text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws; for example, two matching rows
            // give an exception whose message reports a count of 2.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because, unlike loadAllDeepFromCursor, no identity-scope lock is
            // held around this read.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the empty and non-unique cases.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new AuthGeneral objects. */
    public List<AuthGeneral> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized from the row count, and an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<AuthGeneral> list = new ArrayList<AuthGeneral>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop and room is reserved for count entries,
            // which is why each row is loaded with lock false. The finally block unlocks the scope
            // even if reading a row throws.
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
    
    /**
     * Unlike loadAllDeepFromCursor, this takes ownership of the cursor and closes it even when
     * reading fails.
     */
    protected List<AuthGeneral> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AuthGeneral> queryDeep(String where, String... selectionArg) {
        // The where text is appended as-is after the deep SELECT's trailing space. It must
        // therefore start with a clause keyword such as WHERE and refer to columns through the
        // aliases T and T0 to T5, with selectionArg filling its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
