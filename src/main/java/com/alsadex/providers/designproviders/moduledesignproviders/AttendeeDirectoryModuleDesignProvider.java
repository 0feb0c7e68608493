/*
 * Singleton design provider for the attendee directory module that adds no overrides, so all
 * design values come from ModuleDesignProvider. getInstance re-checks instanceNullOrOld under the
 * class lock, and resetSingleton clears the field so the next call builds a fresh instance.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class AttendeeDirectoryModuleDesignProvider extends ModuleDesignProvider {


    private static volatile AttendeeDirectoryModuleDesignProvider instance = null;

    public static AttendeeDirectoryModuleDesignProvider getInstance() {
        if (AttendeeDirectoryModuleDesignProvider.instanceNullOrOld(AttendeeDirectoryModuleDesignProvider.instance)) {
            synchronized (AttendeeDirectoryModuleDesignProvider.class) {
                if (AttendeeDirectoryModuleDesignProvider.instanceNullOrOld(AttendeeDirectoryModuleDesignProvider.instance)) {
                    AttendeeDirectoryModuleDesignProvider.instance = new AttendeeDirectoryModuleDesignProvider();
                }
            }
        }
        return AttendeeDirectoryModuleDesignProvider.instance;
    }

    public static void resetSingleton() {
        instance = null;
    }
}
