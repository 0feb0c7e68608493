package com.alsadex.providers.designproviders.moduledesignproviders;

public class WebLinkModuleDesignProvider extends ModuleDesignProvider {

    private static WebLinkModuleDesignProvider instance = null;

    public static WebLinkModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (WebLinkModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new WebLinkModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    public static void resetSingleton() {
        instance = null;
    }
}
