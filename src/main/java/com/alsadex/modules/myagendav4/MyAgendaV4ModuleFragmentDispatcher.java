/*
 * Picks the fragment to open for the agenda. The agenda fragment is chosen when a profile exists,
 * the agenda module is available and at least one agenda module is stored; otherwise the profile
 * fragment comes from its dispatcher. An exception while reading the profile is logged and also
 * falls back to the profile fragment.
 */
package com.alsadex.modules.myagendav4;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.modules.profile.ProfileFragmentDispatcher;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;

import java.util.List;

import timber.log.Timber;

public class MyAgendaV4ModuleFragmentDispatcher {

    public static Fragment getFragment(long eventID) {
        // Starts from a fresh empty bundle.
        return getFragment(eventID, new Bundle());
    }

    public static Fragment getFragment(long eventID, Bundle bundle) {

        LnsEntity profileEntity;
        try {
            profileEntity = ProfileModuleProvider.getInstance(eventID).getProfile();
        } catch (Exception e) {
            Timber.e(e, "Error while getting account in MyAgendaV4ModuleFragmentDispatcher");
            return ProfileFragmentDispatcher.getFragment(true);
        }

        if (profileEntity != null && HomeProvider.getInstance().hasMyAgendaModuleAvailable()) {
            // The list is read from the current DAO session, not from one chosen by eventID.
            List<MyAgendaV4Module> myAgendaV4List = Application.getInstance().getCurrentDaoSession()
                    .getMyAgendaV4ModuleDao().queryBuilder().build().list();

            if (myAgendaV4List.size() > 0) {
                // the last MyAgenda module found is used
                bundle.putString("args_module_id", myAgendaV4List.get(myAgendaV4List.size()-1).getId());

                // The caller's bundle is changed in place: it gains the module id before
                // buildBundle receives it with eventID.
                Bundle args = MyAgendaV4ModuleFragment.buildBundle(bundle, eventID);
                return MyAgendaV4ModuleFragment.newInstance(args);
            }
        }

        return ProfileFragmentDispatcher.getFragment(true);
    }

}
