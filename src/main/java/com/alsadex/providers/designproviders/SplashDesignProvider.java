/*
 * Resettable singleton for the splash screen that overrides nothing, so every design value comes
 * from ModuleDesignProvider. getInstance rebuilds the instance when instanceNullOrOld reports it,
 * under a class lock with a second check.
 */
package com.alsadex.providers.designproviders;

import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

public class SplashDesignProvider extends ModuleDesignProvider {
    private static volatile SplashDesignProvider instance = null;

    public static SplashDesignProvider getInstance() {
        if (SplashDesignProvider.instanceNullOrOld(SplashDesignProvider.instance)) {
            synchronized (SplashDesignProvider.class) {
                if (SplashDesignProvider.instanceNullOrOld(SplashDesignProvider.instance)) {
                    SplashDesignProvider.instance = new SplashDesignProvider();
                }
            }
        }
        return SplashDesignProvider.instance;
    }

    protected SplashDesignProvider() {}

    public static void resetSingleton() {
        instance = null;
    }
}
