/*
 * Singleton provider for the "search" menu entry; it carries no data and returns no entity.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.entities.AbstractPojo;

public class SearchModuleProvider extends ModuleProvider {

    private static volatile SearchModuleProvider instance = null;

    /**
     * Double-checked locking builds one shared instance whenever instanceNullOrOld reports the
     * cached one null or old.
     */
    public static SearchModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (SearchModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new SearchModuleProvider();
                }
            }
        }

        return instance;
    }

    protected SearchModuleProvider() {
        super();
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    public static String menuId() {
        return "search";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * Clears the cached instance, so the next getInstance call builds a fresh one.
     */
    public static void resetSingleton() {
        instance = null;
    }

}
