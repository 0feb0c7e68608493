/*
 * Adds static lookups of the single qualifier settings row in the current event's database on top
 * of the generated entity.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQualifierDao;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQualifier extends LeadsQualifierBase {

    public LeadsQualifier() {
    }

    public LeadsQualifier(Long id) {
        super(id);
    }

    public LeadsQualifier(Long id, String idModule, Boolean hasCustom, Boolean hasDefault, Boolean hasCreate) {
        super(id, idModule, hasCustom, hasDefault, hasCreate);
    }

    // KEEP METHODS - put your custom methods here

    public static LeadsQualifier getLeadsQualifier() {
        // The session is chosen by the application's current event id, so results follow whichever
        // event is active.
        DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        LeadsQualifierDao lqDao = daoSession.getLeadsQualifierDao();
        // The query has no conditions, so it reads the whole table and expects at most one row;
        // unique() yields null when the table is empty.
        return (LeadsQualifier) lqDao.queryBuilder().build().unique();
    }

    public static boolean getLeadsQualifierHasDefault() {
        // A missing row or an unset value counts as false.
        LeadsQualifier qualifier = getLeadsQualifier();
        return qualifier != null && Boolean.TRUE.equals(qualifier.getHasDefault());
    }

    /**
     * Same null handling as the default check; each call runs a new query with no caching.
     */
    public static boolean getLeadsQualifierHasCreate() {
        LeadsQualifier qualifier = getLeadsQualifier();
        return qualifier != null && Boolean.TRUE.equals(qualifier.getHasCreate());
    }

    // KEEP METHODS END
}
