package com.alsadex.modules.attendeedirectory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.profile.ProfileFragmentDispatcher;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

import timber.log.Timber;

public class AttendeeDirectoryModuleFragmentDispatcher {

    /**
     * The directory of the first attendee directory module for a signed-in profile, the profile
     * screen otherwise.
     */
    public static Fragment getFragment(long eventID) {
        LnsEntity profileEntity;
        try {
            profileEntity = ProfileModuleProvider.getInstance(eventID).getProfile();
        } catch (Exception e) {
            Timber.e(e, "Error while getting account in AttendeeDirectoryModuleFragmentDispatcher");
            return ProfileFragmentDispatcher.getFragment(true);
        }

        if (profileEntity != null && HomeProvider.getInstance().hasAttendeeDirectoryModuleAvailable()) {
            List<AttendeeDirectoryModule> modules = Application.getInstance().getCurrentDaoSession()
                    .getAttendeeDirectoryModuleDao().queryBuilder().build().list();
            if (!CollectionsUtils.isEmpty(modules)) {
                Bundle bundle = new Bundle();
                bundle.putString(AttendeeDirectoryModuleFragment.ARGS_MODULE_ID, modules.get(0).getId());
                return AttendeeDirectoryModuleFragment.newInstance(AttendeeDirectoryModuleFragment.buildBundle(bundle, eventID));
            }
        }

        return ProfileFragmentDispatcher.getFragment(true);
    }
}
