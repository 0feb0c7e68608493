/*
 * Counts one event's unread and unseen notifications on a background thread and returns both
 * together in a single NotificationsUnreadUnseen result.
 */
package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;

public class NotificationsUnreadLoader extends AsyncTaskLoader<NotificationsUnreadUnseen> {

    private long mEventID;

    public NotificationsUnreadLoader(Context context, long eventID) {
        super(context);
        mEventID = eventID;
    }

    @Override
    public NotificationsUnreadUnseen loadInBackground() {
        // Each load builds a fresh provider, scoped to the event ID captured at construction.
        NotificationsModuleProvider provider = new NotificationsModuleProvider(mEventID);
        // Both counts come from the same provider instance, queried one after the other.
        return new NotificationsUnreadUnseen(provider.getUnReadNotificationsCount(), provider.getUnseenNotificationsCount());
    }
}
