/*
 * Holds the export settings of the current event, with static accessors that reread them from that
 * event's database on every call.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsExportDao;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsExport extends LeadsExportBase {

    //region COMPAT

    public LeadsExport() {
    }

    public LeadsExport(Long id) {
        super(id);
    }

    public LeadsExport(Long id, String idModule, Boolean exportComments, Boolean exportDates) {
        super(id, idModule, exportComments, exportDates);
    }

    public static LeadsExport getLeadsExport() {
        DaoSession daoSessionEvent = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        LeadsExportDao leDao = daoSessionEvent.getLeadsExportDao();
        List<LeadsExport> leList = leDao.queryBuilder().build().list();

        // The last row in query order is used. An empty table makes get(-1) throw
        // IndexOutOfBoundsException.
        return leList.get(leList.size() - 1);
    }

    public static boolean getLeadsExportComments() {
        // The stored Boolean flag is unboxed into the boolean result.
        return getLeadsExport().getExportComments();
    }

    public static boolean getLeadsExportDates() {
        return getLeadsExport().getExportDates();
    }

    //endregion
}
