/*
 * Resettable singleton for the maps module that inherits ModuleDesignProvider's design values. Its
 * one override makes getActionBarBackgroundColor public and returns the parent's value unchanged.
 * It declares no constructor, so getInstance uses the implicit public one.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class AllMapsModuleDesignProvider extends ModuleDesignProvider {

    private static volatile AllMapsModuleDesignProvider instance = null;
    public ModuleDesignProvider mGlobalDesignInstance;

    public static AllMapsModuleDesignProvider getInstance() {
        if (AllMapsModuleDesignProvider.instanceNullOrOld(AllMapsModuleDesignProvider.instance)) {
            synchronized (AllMapsModuleDesignProvider.class) {
                if (AllMapsModuleDesignProvider.instanceNullOrOld(AllMapsModuleDesignProvider.instance)) {
                    AllMapsModuleDesignProvider.instance = new AllMapsModuleDesignProvider();
                }
            }
        }
        return AllMapsModuleDesignProvider.instance;
    }

    public static void resetSingleton() {
        instance = null;
    }

    @Override
    public int getActionBarBackgroundColor() {
        // Widened from protected to public so code outside the package can read the color
        // directly.
        return super.getActionBarBackgroundColor();
    }
}
