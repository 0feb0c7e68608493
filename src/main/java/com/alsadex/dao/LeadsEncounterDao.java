package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.LeadsEncounter;

/** 
 * DAO for table LEADS_ENCOUNTER.
*/
public class LeadsEncounterDao extends AbstractDao<LeadsEncounter, Long> {

    public static final String TABLENAME = "LEADS_ENCOUNTER";

    /**
     * Properties of entity LeadsEncounter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Badge = new Property(2, String.class, "badge", false, "BADGE");
        public final static Property Lastname = new Property(3, String.class, "lastname", false, "LASTNAME");
        public final static Property Firstname = new Property(4, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Function = new Property(5, String.class, "function", false, "FUNCTION");
        public final static Property Company = new Property(6, String.class, "company", false, "COMPANY");
        public final static Property Mail = new Property(7, String.class, "mail", false, "MAIL");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property Address = new Property(9, String.class, "address", false, "ADDRESS");
        public final static Property Country = new Property(10, String.class, "country", false, "COUNTRY");
        public final static Property Site = new Property(11, String.class, "site", false, "SITE");
        public final static Property Region = new Property(12, String.class, "region", false, "REGION");
        public final static Property Sign = new Property(13, String.class, "sign", false, "SIGN");
        public final static Property Store_code = new Property(14, String.class, "store_code", false, "STORE_CODE");
        public final static Property Rpps = new Property(15, String.class, "rpps", false, "RPPS");
        public final static Property Date = new Property(16, java.util.Date.class, "date", false, "DATE");
        public final static Property MyCarte = new Property(17, Boolean.class, "myCarte", false, "MY_CARTE");
        public final static Property Comment1 = new Property(18, String.class, "comment1", false, "COMMENT1");
        public final static Property Comment2 = new Property(19, String.class, "comment2", false, "COMMENT2");
        public final static Property Comment3 = new Property(20, String.class, "comment3", false, "COMMENT3");
        public final static Property Comment4 = new Property(21, String.class, "comment4", false, "COMMENT4");
        public final static Property Comment5 = new Property(22, String.class, "comment5", false, "COMMENT5");
        public final static Property QualifiersId = new Property(23, String.class, "qualifiersId", false, "QUALIFIERS_ID");
    };

    private DaoSession daoSession;


    public LeadsEncounterDao(DaoConfig config) {
        super(config);
    }
    
    public LeadsEncounterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_ENCOUNTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'BADGE' TEXT," + // 2: badge
                "'LASTNAME' TEXT," + // 3: lastname
                "'FIRSTNAME' TEXT," + // 4: firstname
                "'FUNCTION' TEXT," + // 5: function
                "'COMPANY' TEXT," + // 6: company
                "'MAIL' TEXT," + // 7: mail
                "'PHONE' TEXT," + // 8: phone
                "'ADDRESS' TEXT," + // 9: address
                "'COUNTRY' TEXT," + // 10: country
                "'SITE' TEXT," + // 11: site
                "'REGION' TEXT," + // 12: region
                "'SIGN' TEXT," + // 13: sign
                "'STORE_CODE' TEXT," + // 14: store_code
                "'RPPS' TEXT," + // 15: rpps
                "'DATE' INTEGER," + // 16: date
                "'MY_CARTE' INTEGER," + // 17: myCarte
                "'COMMENT1' TEXT," + // 18: comment1
                "'COMMENT2' TEXT," + // 19: comment2
                "'COMMENT3' TEXT," + // 20: comment3
                "'COMMENT4' TEXT," + // 21: comment4
                "'COMMENT5' TEXT," + // 22: comment5
                "'QUALIFIERS_ID' TEXT);"); // 23: qualifiersId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_ENCOUNTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsEncounter entity) {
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
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(3, badge);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(4, lastname);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(5, firstname);
        }
 
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(6, function);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(8, mail);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(11, country);
        }
 
        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(12, site);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(13, region);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(14, sign);
        }
 
        String store_code = entity.getStore_code();
        if (store_code != null) {
            stmt.bindString(15, store_code);
        }
 
        String rpps = entity.getRpps();
        if (rpps != null) {
            stmt.bindString(16, rpps);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(17, date.getTime());
        }
 
        Boolean myCarte = entity.getMyCarte();
        if (myCarte != null) {
            stmt.bindLong(18, myCarte ? 1l: 0l);
        }
 
        String comment1 = entity.getComment1();
        if (comment1 != null) {
            stmt.bindString(19, comment1);
        }
 
        String comment2 = entity.getComment2();
        if (comment2 != null) {
            stmt.bindString(20, comment2);
        }
 
        String comment3 = entity.getComment3();
        if (comment3 != null) {
            stmt.bindString(21, comment3);
        }
 
        String comment4 = entity.getComment4();
        if (comment4 != null) {
            stmt.bindString(22, comment4);
        }
 
        String comment5 = entity.getComment5();
        if (comment5 != null) {
            stmt.bindString(23, comment5);
        }
 
        String qualifiersId = entity.getQualifiersId();
        if (qualifiersId != null) {
            stmt.bindString(24, qualifiersId);
        }
    }

    @Override
    protected void attachEntity(LeadsEncounter entity) {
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
    public LeadsEncounter readEntity(Cursor cursor, int offset) {
        LeadsEncounter entity = new LeadsEncounter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // badge
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // function
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // company
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mail
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // country
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // site
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // region
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sign
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // store_code
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // rpps
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // date
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // myCarte
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // comment1
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // comment2
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // comment3
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // comment4
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // comment5
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // qualifiersId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsEncounter entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBadge(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFunction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompany(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCountry(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSite(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRegion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSign(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStore_code(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRpps(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDate(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setMyCarte(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setComment1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setComment2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setComment3(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setComment4(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setComment5(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setQualifiersId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsEncounter entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsEncounter entity) {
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
