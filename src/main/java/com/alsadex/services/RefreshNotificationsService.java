package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.busevents.push.OnNotificationsChangedEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

/**
 * Fetches the push notifications of an event from the server and stores the new ones.
 */
public class RefreshNotificationsService extends IntentService {

    /**
     * The start is reported only for a forced refresh, which shows progress; the end always.
     */
    public static class OnNotificationsRefreshStateChanged {
        public long eventID;
        public boolean started;

        public OnNotificationsRefreshStateChanged(long eventID, boolean started) {
            this.eventID = eventID;
            this.started = started;
        }
    }

    public RefreshNotificationsService() {
        super(RefreshNotificationsService.class.getName());
    }

    public static void launchService(Context context, long eventId, boolean forced) {
        Intent service = new Intent(context, RefreshNotificationsService.class);
        service.putExtra("key_event_id", eventId);
        service.putExtra("forced", forced);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0L);
        if (eventId == 0) {
            return;
        }
        if (intent.getBooleanExtra("forced", false)) {
            EventBus.getDefault().post(new OnNotificationsRefreshStateChanged(eventId, true));
        }
        if (NetworkUtils.hasNetwork()) {
            try {
                if (new NotificationsModuleProvider(eventId).saveNotifications(Application.getInstance().getJacksonV4Service(eventId).getNotifications())) {
                    EventBus.getDefault().post(new OnNotificationsChangedEvent(eventId));
                }
            } catch (Exception e) {
                Timber.w(e, "Notifications of event %d not refreshed", eventId);
            }
        }
        EventBus.getDefault().post(new OnNotificationsRefreshStateChanged(eventId, false));
    }
}
