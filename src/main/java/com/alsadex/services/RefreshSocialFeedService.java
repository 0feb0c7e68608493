package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.utils.NetworkUtils;

import retrofit.client.Response;

import timber.log.Timber;

/**
 * Fetches the new items of a social feed module and stores them in the event's database.
 */
public class RefreshSocialFeedService extends IntentService {

    /**
     * The start is reported only for a forced refresh, which shows progress; the end always.
     */
    public static class OnSocialFeedRefreshStateChanged {
        public long eventID;
        public boolean started;

        public OnSocialFeedRefreshStateChanged(long eventID, boolean started) {
            this.eventID = eventID;
            this.started = started;
        }
    }

    public RefreshSocialFeedService() {
        super(RefreshSocialFeedService.class.getName());
    }

    public static void launchService(Context context, long eventId, String moduleId, long aloneVersion, long version, boolean force) {
        Intent service = new Intent(context, RefreshSocialFeedService.class);
        service.putExtra("key_event_id", eventId);
        service.putExtra("module_id", moduleId);
        service.putExtra("alone_version", aloneVersion);
        service.putExtra("version", version);
        service.putExtra("force", force);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0L);
        if (eventId == 0) {
            return;
        }
        if (intent.getBooleanExtra("force", false)) {
            EventBus.getDefault().post(new OnSocialFeedRefreshStateChanged(eventId, true));
        }
        if (NetworkUtils.hasNetwork()) {
            try {
                Response response = Application.getInstance().getJacksonV4Service(eventId).getNewItemsSocialFeed(
                        intent.getStringExtra("module_id"), intent.getLongExtra("alone_version", 0L), intent.getLongExtra("version", 0L));
                if (response != null && response.getBody() != null) {
                    new LnsV4Parser(response.getBody().length(), Application.getInstance().getDaoSession(eventId), eventId, true)
                            .parse(response.getBody().in());
                }
            } catch (Exception e) {
                Timber.w(e, "Social feed of event %d not refreshed", eventId);
            }
        }
        EventBus.getDefault().post(new OnSocialFeedRefreshStateChanged(eventId, false));
    }
}
