package com.alsadex.providers.designproviders.moduledesignproviders;

public class WebLinkModuleDesignProvider extends ModuleDesignProvider {

    private static volatile WebLinkModuleDesignProvider instance = null;

    public static WebLinkModuleDesignProvider getInstance() {
        WebLinkModuleDesignProvider result = instance;
        if (instanceNullOrOld(result)) {
            synchronized (WebLinkModuleDesignProvider.class) {
                result = instance;
                if (instanceNullOrOld(result)) {
                    result = new WebLinkModuleDesignProvider();
                    instance = result;
                }
            }
        }
        return result;
    }

    public static void resetSingleton() {
        instance = null;
    }
}
