/*
 * Keeps a separate, lazily built singleton of the plain module provider with no overrides, so its
 * design comes from the inherited module-0 query and it is reset independently.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class MyAgendaV4ModuleDesignProvider extends ModuleDesignProvider{

    // singletons
    private static volatile MyAgendaV4ModuleDesignProvider instance = null;

    public static MyAgendaV4ModuleDesignProvider getInstance(){
        if(instanceNullOrOld(instance)){
            synchronized (MyAgendaV4ModuleDesignProvider.class){
                if (instanceNullOrOld(instance)) {
                    instance = new MyAgendaV4ModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    public static void resetSingleton() {
        instance = null;
    }
}
