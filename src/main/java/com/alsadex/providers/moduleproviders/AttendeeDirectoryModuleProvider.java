/*
 * Serves the attendee-directory module. It gives a fixed menu id, the module id the provider was
 * built with, and the profile read from ProfileModuleProvider for the same event. It also has a
 * teardown that disconnects the attendee socket and deletes the module's stored files. Instances
 * come either from the double-checked singleton, which takes the current event id at construction,
 * or from the two-argument constructor for a given event and module.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.v4.modules.AttendeeDirectoryV4Parser;
import com.alsadex.models.LnsEntity;

public class AttendeeDirectoryModuleProvider extends ModuleProvider {

    private static volatile AttendeeDirectoryModuleProvider instance = null;
    private long mEventId;
    /**
     * mModuleId is held per instance, so each provider keeps the module id it was built with.
     */
    private String mModuleId;

    /**
     * The singleton is built with the no-arg constructor, for the current event.
     */
    public static AttendeeDirectoryModuleProvider getInstance() {
        if (AttendeeDirectoryModuleProvider.instanceNullOrOld(instance)) {
            synchronized (AttendeeDirectoryModuleProvider.class) {
                if (AttendeeDirectoryModuleProvider.instanceNullOrOld(instance))
                    instance = new AttendeeDirectoryModuleProvider();
            }
        }
        return instance;
    }

    public AttendeeDirectoryModuleProvider(){
        // On this path the module id is never set and stays null, so getModuleId returns null for
        // the singleton.
        mEventId = getCurrentId();
    }

    public AttendeeDirectoryModuleProvider(long eventId, String moduleId){
        this.mEventId = eventId;
        this.mModuleId = moduleId;
    }

    public static String menuId() {
        return "attendee-directory";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    @Override
    public String getModuleId() {
        return mModuleId;
    }

    public LnsEntity getProfile(){
        // The profile provider is looked up by this provider's own event id rather than the
        // current one, then cast to read its profile.
        ModuleProvider moduleProvider = ProfileModuleProvider.getInstance(mEventId);
        return ((ProfileModuleProvider)moduleProvider).getProfile();
    }

    /**
     * Disconnect socket if exist and delete attendee directory files
     */
    public void disconnectSocketAndRemoveFiles() {
        // The socket is disconnected only when one exists; the files are deleted in both cases.
        if (Application.getInstance().getAttendeeDirectorySocket() != null){
            Application.getInstance().disconnectAttendeeSocket();
        }
        AttendeeDirectoryV4Parser.deleteAttendeeDirectoryFiles();
    }
}
