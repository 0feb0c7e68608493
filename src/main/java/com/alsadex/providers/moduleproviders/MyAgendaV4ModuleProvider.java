package com.alsadex.providers.moduleproviders;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.v4.modules.MyAgendaV4Parser;
import com.alsadex.models.LnsEntity;

/**
 * Provider for the "my-agenda" module. It has no entities of its own, and getEntity always returns
 * null.
 */
public class MyAgendaV4ModuleProvider extends ModuleProvider {

    /**
     * Held per instance, so each provider keeps the module id it was built with.
     */
    private String mModuleId;

    private static volatile MyAgendaV4ModuleProvider instance = null;
    private long mEventId;

    public MyAgendaV4ModuleProvider() {
        mEventId = getCurrentId();
    }

    /**
     * The event id is kept per instance. An instance from the no-argument constructor takes the
     * event current when it is built.
     */
    public MyAgendaV4ModuleProvider(long eventId, String moduleId) {
        mEventId = eventId;
        mModuleId = moduleId;
    }

    /**
     * Double-checked creation under the class lock, for the current event.
     */
    public static MyAgendaV4ModuleProvider getInstance() {
        if (instanceNullOrOld(instance))
            synchronized (MyAgendaV4ModuleProvider.class) {
                if (instanceNullOrOld(instance))
                    instance = new MyAgendaV4ModuleProvider();
            }
        return instance;
    }

    public static String menuId() {
        return "my-agenda";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    @Override
    public AbstractPojo getEntity(long entityId) {
        return null;
    }

    @Override
    public String getModuleId() {
        return mModuleId;
    }

    public LnsEntity getProfile() {
        return ProfileModuleProvider.getInstance(mEventId).getProfile();
    }

    public void deleteMyAgendaDirectoryFiles() {
        MyAgendaV4Parser.deleteMyAgendaDirectoryFiles();
    }
}
