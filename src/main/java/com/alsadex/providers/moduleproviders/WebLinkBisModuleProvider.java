/*
 * Singleton provider for the "wwwlink" menu entry. It holds a link that is read from shared
 * preferences once, when the instance is built.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;

public class WebLinkBisModuleProvider extends ModuleProvider {

    private static volatile WebLinkBisModuleProvider instance = null;

    /**
     * Double-checked locking builds a new instance, and so re-reads the link, only when
     * instanceNullOrOld reports the cached one null or old.
     */
    public static WebLinkBisModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (WebLinkBisModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new WebLinkBisModuleProvider();
                }
            }
        }

        return instance;
    }

    public static String menuId() {
        return "wwwlink";
    }

    private String mLink;

    protected WebLinkBisModuleProvider() {
        super();

        SharedPreferences prefs = Application.getInstance().getPreferences();
        // The key ends with the current event id, so event 42 reads "wwwlink_42". A missing key
        // leaves the link as "".
        mLink = prefs.getString("wwwlink_" + Application.getInstance().getEventId(), "");
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    public String getLink() {
        return mLink;
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    /**
     * Drops the cached instance so the next getInstance re-reads the link, for example after the
     * event or the preference changes.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
