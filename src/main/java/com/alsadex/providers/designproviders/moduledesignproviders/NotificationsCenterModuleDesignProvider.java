/*
 * Unlike the singleton providers, each instance is built for one event ID. It reads that event's
 * database session on every title request, and nothing is cached between calls.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.models.HomeTopButton;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;

import timber.log.Timber;

/**
 * Specialization of module design provider for the notifications center, whose action bar title
 * comes from the matching home top button or falls back on a default value
 */
public class NotificationsCenterModuleDesignProvider extends ModuleDesignProvider {

    ////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////
    private long mEventID;

    ////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////
    public NotificationsCenterModuleDesignProvider(long eventID) {
        this.mEventID = eventID;
    }

    @Override
    public String getActionBarTitle() {
        String ret = null;
        try {
            // Uses the session for the stored event ID rather than the current session, so a title
            // can be produced for an event other than the current one.
            HomeTopButton homeTopButton = Application.getInstance().getDaoSession(mEventID).getHomeTopButtonDao().queryBuilder().
                    where(HomeTopButtonDao.Properties.Module.eq(NotificationsModuleProvider.menuId())).unique();
            ret = (homeTopButton == null) ? null : homeTopButton.getTitle();
        } catch (Exception e) {
            // Any failure here, including unique() throwing on several matching buttons, is only
            // logged and leaves ret null, so the default applies.
            Timber.e("Error while getting Notifications module title, setting it to the default value");
        }
        // Also covers a button whose title is empty: a title of "" falls through to the
        // notifications string resource.
        if (TextUtils.isEmpty(ret)) {
            ret = Application.getInstance().getString(R.string.notifications);
        }
        return ret;
    }
}
