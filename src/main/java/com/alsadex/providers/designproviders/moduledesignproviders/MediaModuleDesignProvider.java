package com.alsadex.providers.designproviders.moduledesignproviders;

public class MediaModuleDesignProvider extends ModuleDesignProvider {

    private static volatile MediaModuleDesignProvider instance = null;

    public static MediaModuleDesignProvider getInstance() {
        MediaModuleDesignProvider result = instance;
        if (instanceNullOrOld(result)) {
            synchronized (MediaModuleDesignProvider.class) {
                result = instance;
                if (instanceNullOrOld(result)) {
                    result = new MediaModuleDesignProvider();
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
