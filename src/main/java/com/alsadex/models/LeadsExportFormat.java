/*
 * Adds static lookups over the current DAO session's export-format rows and picks the row for the
 * current event's language. getLeadsExportFormat tries the prefix mapped to the event id, then
 * "en", then the first row of the whole table. The prefix and separator getters each repeat that
 * full lookup.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsExportFormatDao;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsExportFormat extends LeadsExportFormatBase {


    public LeadsExportFormat() {
    }

    public LeadsExportFormat(Long id) {
        super(id);
    }

    public LeadsExportFormat(Long id, Long idLeadsExport, String prefix, String separator) {
        super(id, idLeadsExport, prefix, separator);
    }

    private static LeadsExportFormatDao getLeadsExportFormatDao() {
        final DaoSession session = Application.getInstance().getCurrentDaoSession();
        return session.getLeadsExportFormatDao();
    }

    public static List<LeadsExportFormat> getLeadsExportFormatList() {
        return getLeadsExportFormatDao().queryBuilder().build().list();
    }

    private static String getLang() {
        // The event id is turned into a string to key mLangsMap; an event with no entry yields
        // null, which skips the language query.
        return Application.mLangsMap.get(String.valueOf(Application.getInstance().getEventId()));
    }



    public static LeadsExportFormat getLeadsExportFormat() {
        final String lang = getLang();
        // unique() allows at most one row per prefix; greenDAO throws DaoException when several
        // match.
        LeadsExportFormat lef = lang == null ? null : getLeadsExportFormatDao().queryBuilder().where(LeadsExportFormatDao.Properties.Prefix.eq(lang)).build().unique();
        if (lef == null) {
            lef = getLeadsExportFormatDao().queryBuilder().where(LeadsExportFormatDao.Properties.Prefix.eq("en")).build().unique();
        }
        if (lef == null) {
            // This step needs at least one row: on an empty table get(0) throws
            // IndexOutOfBoundsException.
            lef = getLeadsExportFormatList().get(0);
        }
        return lef;
    }

    public static String getLeadsExportPrefix() {
        return getLeadsExportFormat().getPrefix();
    }

    public static String getLeadsExportSeparator() {
        return getLeadsExportFormat().getSeparator();
    }
}
