/*
 * Adds only a lazily created, resettable shared instance for this module. With no overrides, every
 * design value comes unchanged from the base class.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class WebLinkBisModuleDesignProvider extends ModuleDesignProvider {

    ////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////

    private static volatile WebLinkBisModuleDesignProvider instance = null;

    ////////////////////////////////////////////
    // Singleton
    ////////////////////////////////////////////

    public static WebLinkBisModuleDesignProvider getInstance() {
        // Same double-checked pattern as the other providers: the lock is taken only when
        // instanceNullOrOld says a new instance is needed, then the test runs again under it.
        if (instanceNullOrOld(instance)) {
            synchronized (WebLinkBisModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new WebLinkBisModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    // ----------------------------------------
    // Resetting the singleton
    // ----------------------------------------

    public static void resetSingleton() {
        // Cleared without locking, so the next getInstance call builds a new instance.
        instance = null;
    }
}
