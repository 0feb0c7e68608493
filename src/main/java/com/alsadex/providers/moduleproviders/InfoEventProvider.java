/*
 * Loads an event's info record by id, behind a double-checked singleton. The lookup always uses
 * the current event's DAO session, so evtId picks a row within that session rather than choosing a
 * session. The save, update and insert methods write nothing and return false.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.InfoEvent;

public class InfoEventProvider extends ModuleProvider {

    public static final String TAG = "InfoEventProvider";
    private static volatile InfoEventProvider instance = null;

    public static InfoEventProvider getInstance() {
        if (InfoEventProvider.instanceNullOrOld(instance)) {
            synchronized (InfoEventProvider.class) {
                if (InfoEventProvider.instanceNullOrOld(instance)) instance = new InfoEventProvider();
            }
        }
        return instance;
    }

    protected InfoEventProvider() {}

    public static String menuId() {
        return "info";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }
    /**
     *
     * @param evtId the event id
     * @return the event info
     */
    public InfoEvent loadEvent(final long evtId) {
        final DaoSession daoSession = ((Application) Application.getInstance()).getCurrentDaoSession();
        final InfoEventDao infoDAO = daoSession.getInfoEventDao();
        // Loads by primary key; returns null when no row has that id.
        return infoDAO.load(evtId);
    }

    public boolean save(final InfoEvent info) { return false;}

    public boolean update(final InfoEvent info) { return false;}

    public boolean insert(final InfoEvent info) {return false; }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

}
