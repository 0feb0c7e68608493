/*
 * Holds an event id and a module id for a maps module. It gives the event's language, falling back
 * to "en", and the DAO session for that event id. It also keeps a lazily built, double-checked
 * singleton. The singleton is made with the no-arg constructor, so its event id is 0 and its
 * module id is null unless callers set the public fields.
 */
package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

public class AllMapsModuleProvider extends ModuleProvider {

    public long mEventId;
    public String mModuleId;

    public static volatile AllMapsModuleProvider instance = null;

    public static AllMapsModuleProvider getInstance() {
        if (AllMapsModuleProvider.instanceNullOrOld(instance)) {
            synchronized (AllMapsModuleProvider.class) {
                if (AllMapsModuleProvider.instanceNullOrOld(instance)) instance = new AllMapsModuleProvider();
            }
        }

        return instance;
    }

    public AllMapsModuleProvider(){}

    public AllMapsModuleProvider(long eventId, String moduleId){
        this.mEventId = eventId;
        this.mModuleId = moduleId;
    }

    @Override
    public String getMenuId() {
        return null;
    }


    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    /**
     *
     * @return the event's language or EN as default
     */
    public String getLang(){
        // The language map is keyed by the event id as a decimal string, so event 42 uses key
        // "42". A missing or empty entry falls back to "en".
        String lang = Application.mLangsMap.get(String.valueOf(mEventId));
        if (TextUtils.isEmpty(lang)){
            lang = "en";
        }
        return lang;
    }

    public DaoSession getDaoSession(){
        return ((Application)Application.getInstance()).getDaoSession(mEventId);
    }
}
