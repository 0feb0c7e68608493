/*
 * Keeps one lazily built, cached instance of the base module design provider with no overrides, so
 * all styling comes from ModuleDesignProvider's own behaviour.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class LeadsLeadsDesignProvider extends ModuleDesignProvider
{
    // ============
    // Singleton
    // ============
    
    protected LeadsLeadsDesignProvider()
    {
        super();
    }
    
    private static volatile LeadsLeadsDesignProvider instance = null;
    
    public static LeadsLeadsDesignProvider getInstance()
    {
        // The check is repeated inside the class lock so that concurrent callers create at most
        // one instance.
        if (instanceNullOrOld(instance))
        {
            synchronized (LeadsLeadsDesignProvider.class)
            {
                if (instanceNullOrOld(instance))
                {
                    instance = new LeadsLeadsDesignProvider();
                }
            }
        }
        return instance;
    }
    
    public static void resetSingleton()
    {
        instance = null;
    }
}
