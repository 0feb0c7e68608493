/*
 * Asks on an IntentService worker thread whether an event has an update, and reports the answer
 * through sticky EventBus posts. launchService packs the event id into the intent. onHandleIntent
 * drops id 0 and skips the check while the update provider for the application's current event is
 * busy. It then reads the sync preference to decide whether the update size is needed. A found
 * update, a missing token and a caught GoomeoException each become a different sticky event.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.NotifyUpdateEvent;
import com.alsadex.common.busevents.initupdate.NotifyUpdateNetworkError;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.providers.UpdateProvider;
import com.alsadex.utils.NetworkUtils;

import hugo.weaving.DebugLog;

import timber.log.Timber;

public class CheckUpdateService extends IntentService {

    private static final String ARG_EVENT_ID = "arg_eventId";

    public CheckUpdateService() {
        super(CheckUpdateService.class.getName());
    }

    public static void launchService(Context c, long eventId) {
        Intent i = new Intent(c, CheckUpdateService.class);
        i.putExtra(ARG_EVENT_ID, eventId);
        c.startService(i);
    }

    @Override
    @DebugLog
    protected void onHandleIntent(Intent workIntent) {
        // A missing extra reads as 0, so it is logged and dropped the same way as an explicit 0.
        long eventId = workIntent.getLongExtra(ARG_EVENT_ID, 0);
        if (eventId == 0) {
            Timber.e(new RuntimeException("EventID cannot be 0 here"), "EventID cannot be 0 here");
            return;
        }

        // The busy check uses the provider of the application's current event, not of eventId, so
        // a request running there also blocks this check.
        if (UpdateProvider.getInstance(Application.getInstance().getEventId())
                .isRequestOrUpdateRunning()) {
            return;
        }

        UpdateProvider up = UpdateProvider.getInstance(eventId);

        // The update size is only needed when the update will not be synced automatically
        boolean needSize = true;
        try {
            String sync = Application.getInstance().getGlobalPreferences().getString(
                    "prefs_sync", "2");
            // && binds tighter than ||, so the size is skipped for sync "2", or for "1" only on
            // Wi-Fi. The default "2" also skips it. Example: "1" without Wi-Fi, or any other
            // value, leaves needSize true.
            if (sync.equals("2") || sync.equals("1") && NetworkUtils.hasWiFi()) {
                needSize = false;
            }
            UpdateMessage[] msg = up.getUpdateMessage(needSize);
            boolean hasV4Update = up.hasV4Update();
            notifyUpdate(eventId, msg, hasV4Update);
        } catch(MissingTokenException e) {
            // The work intent goes into the auth event together with the event id.
            notifyMissingToken(eventId, workIntent);
        } catch (GoomeoException e) {
            if(up.mustNotifyNetworkError()) {
                EventBus.getDefault().postSticky(new NotifyUpdateNetworkError(e.getTitle(), e.getMessage()));
            }
        }
    }

    private void notifyMissingToken(long eventid, Intent intentOnAuthenticate) {
        EventBus.getDefault().postSticky(new OnNeedAuthEvent(eventid, intentOnAuthenticate));
    }

    private void notifyUpdate(long eventid, UpdateMessage[] msg, boolean hasV4Update) {
        // Nothing is posted when there are no messages and no v4 update. A v4 update alone still
        // posts, even when msg is null.
        if(msg != null || hasV4Update) {
            EventBus.getDefault().postSticky(new NotifyUpdateEvent(eventid, msg));
        }
    }
}
