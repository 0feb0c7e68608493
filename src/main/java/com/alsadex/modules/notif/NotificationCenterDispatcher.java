package com.alsadex.modules.notif;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.attendeedirectory.AttendeeDirectoryMessagesFragment;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

public class NotificationCenterDispatcher {

    /**
     * Same as the overload below, starting from empty arguments.
     */
    public static Fragment getFragment(long eventID) {
        return getFragment(eventID, new Bundle());
    }

    /**
     * Returns the attendee directory messages screen when the event has a profile and an attendee
     * directory module; in every other case, including a failure to load the profile, it returns
     * the notification center.
     */
    public static Fragment getFragment(long eventID, Bundle arguments) {
        LnsEntity lns;

        try {
            lns = ProfileModuleProvider.getInstance(eventID).getProfile();
        } catch (Exception e) {
            // si pb lors du récuperation du lns entity => on redirige naturellement
            return new NotificationCenterFragment();
        }

        if (lns != null && HomeProvider.getInstance().hasAttendeeDirectoryModuleAvailable()) {
            // On a un lns, et un attendee directory sur cet event
            List<AttendeeDirectoryModule> attendeeDirectoryList = Application.getInstance().getCurrentDaoSession().getAttendeeDirectoryModuleDao().queryBuilder().build().list();
            if (!CollectionsUtils.isEmpty(attendeeDirectoryList)) {
                // On va vers le lns, dans le contexte du premier module annuaire disponible
                arguments.putString("args_module_id", attendeeDirectoryList.get(0).getId());
                arguments = AttendeeDirectoryMessagesFragment.buildBundle(arguments, eventID);
                return AttendeeDirectoryMessagesFragment.newInstance(arguments);
            }
        }

        // sinon on va simplement vers le centre de notifications
        return new NotificationCenterFragment();
    }
}
