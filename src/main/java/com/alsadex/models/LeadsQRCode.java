/*
 * Adds static lookups that read the QR code configuration of the current event from the database
 * session the Application returns for its event id. getLeadsQRCode picks the last row the query
 * returns, and the static getters turn missing values into an empty string, false or null.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQRCodeFieldsDao;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCode extends LeadsQRCodeBase {

    public LeadsQRCode() {
    }

    public LeadsQRCode(Long id) {
        super(id);
    }

    public LeadsQRCode(Long id, String idModule, String type, String separator, String prefix, String encode, Boolean hasLandingPage, Integer fieldsCount) {
        super(id, idModule, type, separator, prefix, encode, hasLandingPage, fieldsCount);
    }

    public static LeadsQRCode getLeadsQRCode(){
        // Runs the unfiltered query up to three times; an empty table yields a new LeadsQRCode
        // whose fields are all null.
        return getLeadsQRCodeList().size() > 0 ? getLeadsQRCodeList().get(getLeadsQRCodeList().size() - 1) : new LeadsQRCode();
    }

    public static List<LeadsQRCode> getLeadsQRCodeList(){
        DaoSession session = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        LeadsQRCodeDao lqDao = session.getLeadsQRCodeDao();
        return lqDao.queryBuilder().build().list();
    }

    public static String getQRCodeType() {
        // Calls getLeadsQRCode twice, so up to six queries; both null and empty values fall back
        // to an empty string.
        return !TextUtils.isEmpty(getLeadsQRCode().getType()) ? getLeadsQRCode().getType() : "";
    }

    public static String getQrCodeSeparator() {
        return !TextUtils.isEmpty(getLeadsQRCode().getSeparator()) ? getLeadsQRCode().getSeparator() : "";
    }

    public static String getQRCodePrefix() {
        return !TextUtils.isEmpty(getLeadsQRCode().getPrefix()) ? getLeadsQRCode().getPrefix() : "";
    }

    public static String getQRCodeEncode() {
        return !TextUtils.isEmpty(getLeadsQRCode().getEncode()) ? getLeadsQRCode().getEncode() : "";
    }

    public static boolean getQRCodeHasLandingPage() {
        // A null hasLandingPage counts as false.
        return Boolean.TRUE.equals(getLeadsQRCode().getHasLandingPage());
    }

    public static Integer getQRCodeFieldsCount() {
        // Unlike the string getters this may return null, for example when the table is empty.
        return getLeadsQRCode().getFieldsCount();
    }


    /**
     * Returns every fields row in the current event's session, not only those of this QR code,
     * runs a new query on each call instead of caching, and does not need this entity to be
     * attached.
     */
    @Override
    public List<LeadsQRCodeFields> getLeadsQRCodeFieldsList(){
        DaoSession session = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        LeadsQRCodeFieldsDao lqFieldsDao = session.getLeadsQRCodeFieldsDao();
        return lqFieldsDao.queryBuilder().build().list();
    }
}
