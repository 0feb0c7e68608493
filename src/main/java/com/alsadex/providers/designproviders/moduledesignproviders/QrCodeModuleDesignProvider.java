/*
 * Gives the QR code module a localized title from a string resource and leaves every other design
 * value to the base class, holding no database state of its own.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.R;

public class QrCodeModuleDesignProvider extends ModuleDesignProvider {

    ////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////

    private static volatile QrCodeModuleDesignProvider instance = null;

    ////////////////////////////////////////////
    // Singleton
    ////////////////////////////////////////////

    public static QrCodeModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (QrCodeModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new QrCodeModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Runs no query and assigns none of the inherited fields that the database-backed providers
     * fill.
     */
    protected QrCodeModuleDesignProvider() {

    }

    ////////////////////////////////////////////
    // Design
    ////////////////////////////////////////////

    @Override
    public String getActionBarTitle() {
        return Application.getInstance().getString(R.string.qrcode);
    }

    /**
     * Uses the same resource as the action bar title and reads it again on each call, so the title
     * follows the current locale.
     */
    @Override
    public String getModuleTitle() {
        return Application.getInstance().getString(R.string.qrcode);
    }

    // ----------------------------------------
    // Resetting the singleton
    // ----------------------------------------

    public static void resetSingleton() {
        instance = null;
    }
}
