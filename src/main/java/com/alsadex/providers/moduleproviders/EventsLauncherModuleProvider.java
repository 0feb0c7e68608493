/*
 * Reads and writes the external events of one events-launcher module, using the DAO session of the
 * event given at construction and filtering by its module id. addExternalEvent first deletes rows
 * with the same external event id and module, then inserts or replaces. Re-adding an event
 * therefore replaces its earlier rows for this module instead of adding to them. There are two
 * menu ids, a plain one and a "unique" one, but getMenuId returns the plain one.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;

import java.util.List;

/**
 * Provides all info on any event launcher module
 */
public class EventsLauncherModuleProvider extends ModuleProvider {

    private String mModuleId;
    private long mEventId;

    public EventsLauncherModuleProvider(long eventId, String moduleId){
        mEventId = eventId;
        mModuleId = moduleId;
    }

    public long getExternalEventsCount(){
        // Counts the matching rows in the database without loading them.
        return Application.getInstance().getDaoSession(mEventId).getExternalEventDao()
                .queryBuilder().where(ExternalEventDao.Properties.ModuleId.eq(mModuleId)).count();
    }

    public List<ExternalEvent> getExternalEvents(){
        List<ExternalEvent> ret =  Application.getInstance().getDaoSession(mEventId).getExternalEventDao()
                .queryBuilder().where(ExternalEventDao.Properties.ModuleId.eq(mModuleId)).list();
        return ret;
    }

    public void addExternalEvent(ExternalEvent externalEvent){
        // Deleting without detaching leaves already-loaded entity objects in the session's
        // identity scope, even though their rows are gone.
        Application.getInstance().getDaoSession(mEventId).getExternalEventDao().queryBuilder()
                .where(ExternalEventDao.Properties.EventId.eq(externalEvent.getEventId()),
                        ExternalEventDao.Properties.ModuleId.eq(mModuleId)).buildDelete().executeDeleteWithoutDetachingEntities();

        Application.getInstance().getDaoSession(mEventId).getExternalEventDao().insertOrReplace(externalEvent);
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    public static String menuId() {
        return "events-launcher";
    }

    public static String menuIdunique() {
        return "events-launcher-unique";
    }

    @Override
    public String getModuleId() {
        return mModuleId;
    }

    public long getEventId(){
        return mEventId;
    }

    public EventsLauncherModule getModule(){
        // Loads by the module id as primary key; returns null when no row exists.
        return Application.getInstance().getDaoSession(mEventId).getEventsLauncherModuleDao()
                .load(mModuleId);
    }

}
