package com.alsadex.providers.designproviders.moduledesignproviders;

public class MediaModuleDesignProvider extends ModuleDesignProvider {

    private static MediaModuleDesignProvider instance = null;

    public static MediaModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (MediaModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new MediaModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    public static void resetSingleton() {
        instance = null;
    }
}
