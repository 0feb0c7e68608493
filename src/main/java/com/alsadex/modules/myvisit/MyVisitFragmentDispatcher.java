/*
 * Chooses between the visit screen and the profile screen. The profile screen is returned only
 * when the visit module needs authentication and the profile for the application's current event
 * is not connected. Every call first sets the auth dialog's module name to "myVisit".
 */
package com.alsadex.modules.myvisit;

import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

public class MyVisitFragmentDispatcher {

    public final static int fResultLoginSuccess = 1;
    public final static int fResultLoginFailed = 0;

    public static Fragment getFragment(boolean side_menu) {
        GEAuthentDialog.setModuleName("myVisit");

        if (MyVisitModuleProvider.getInstance().needAuthent()) {
            if (ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected()) {
                return MyVisitFragment.newInstance();
            } else {
                // The profile fragment receives the side_menu value unchanged.
                return ProfileFragment.newInstance(side_menu ? true : false);
            }
        } else {
            return MyVisitFragment.newInstance();
        }
    }
}
