/*
 * Adds static lookups to the settings entity: each one reads every stored LeadsSettings row for
 * the current event and answers from one of them, giving null when no row exists.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsDao;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettings extends LeadsSettingsBase {

    /**
     * Mode strings; getLeadsMode returns the stored String unchanged, so compare it with these
     * using equals, not ==.
     */
    public static final String MODE_PROFILE = "profil";
    public static final String MODE_LICENSE = "licence";
    public static final String MODE_FREE = "free";

    public LeadsSettings() {
        super();
    }

    public LeadsSettings(Long id) {
        super(id);
    }

    public LeadsSettings(Long id, String idModule, Boolean isOnline, Boolean hasShareContact, Integer comments, String mode, Long idScanSettings, Long idLeadsSettings, Long idQualifierSettings, Long idExportSettings) {
        super(id, idModule, isOnline, hasShareContact, comments, mode, idScanSettings, idLeadsSettings, idQualifierSettings, idExportSettings);
    }

    /** Returns the last stored settings of the current event, or null if there are none. */
    public static LeadsSettings getLeadsSettings() {
        // The session is picked by the current event id, so a different current event reads from a
        // different session and can give a different result.
        DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        LeadsSettingsDao lsDao = daoSession.getLeadsSettingsDao();
        // No order is set on the query, so the row taken is the last one in the order the list
        // comes back. Every call runs the query again; nothing is cached between calls.
        List<LeadsSettings> lqList = lsDao.queryBuilder().build().list();
        return lqList.isEmpty() ? null : lqList.get(lqList.size()-1);
    }

    public static String getLeadsMode() {
        LeadsSettings settings = getLeadsSettings();
        return settings == null ? null : settings.getMode();
    }

    public static Boolean getLeadsHasShareContact() {
        LeadsSettings settings = getLeadsSettings();
        return settings == null ? null : settings.getHasShareContact();
    }

    public static Boolean getLeadsIsOnline() {
        LeadsSettings settings = getLeadsSettings();
        return settings == null ? null : settings.getIsOnline();
    }

    /**
     * Unboxes comments, so a null value throws NullPointerException. No stored settings give 0.
     */
    public static int getLeadsCommentsNumber() {
        LeadsSettings settings = getLeadsSettings();
        return settings == null ? 0 : settings.getComments();
    }

}
