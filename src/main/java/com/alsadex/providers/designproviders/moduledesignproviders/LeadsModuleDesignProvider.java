/*
 * Holds a single lazily created ModuleDesignProvider subclass instance that adds no styling of its
 * own and uses the inherited behaviour for everything.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

public class LeadsModuleDesignProvider extends ModuleDesignProvider
{
    // ============
    // Singleton
    // ============
    
    protected LeadsModuleDesignProvider()
    {
        super();
    }
    
    private static volatile LeadsModuleDesignProvider instance = null;
    
    public static LeadsModuleDesignProvider getInstance()
    {
        // The lock is taken only when the cached value fails the check, and the second test inside
        // the lock prevents duplicate construction.
        if (instanceNullOrOld(instance))
        {
            synchronized (LeadsModuleDesignProvider.class)
            {
                if (instanceNullOrOld(instance))
                {
                    instance = new LeadsModuleDesignProvider();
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
