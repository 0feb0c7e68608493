/*
 * Loads one event's push notifications on a background thread through NotificationsModuleProvider;
 * the event id is fixed when the loader is built.
 */
package com.alsadex.modules.notif.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.models.PushNotification;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;

import java.util.List;

public class PushLoader extends AsyncTaskLoader<List<PushNotification>> {

    private long mEventID;

    public PushLoader(Context context, long eventID) {
        super(context);
        mEventID = eventID;
    }

    @Override
    public List<PushNotification> loadInBackground() {
        return new NotificationsModuleProvider(mEventID).getPushNotifications();
    }

}
