package com.alsadex.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.requesters.RestAdapterFactory;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import timber.log.Timber;

/**
 * Registers the device for the event's push notifications, or unregisters it, as the "notif_status"
 * preference asks, and remembers the result in "push_registered".
 */
public class GcmRegisterService extends IntentService {

    public GcmRegisterService() {
        super("GcmRegisterService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", Application.getInstance().getEventId());
        Application app = Application.getInstance();
        try {
            if (app.shouldRegisterPush()) {
                String token = GoogleCloudMessaging.getInstance(this).register(getString(R.string.gcm_sender_id));
                RestAdapterFactory.buildV4RestService(eventId).registerForPush(token);
                app.getPreferences().edit().putBoolean("push_registered", true).apply();
            } else if (app.shouldUnregisterPush()) {
                GoogleCloudMessaging.getInstance(this).unregister();
                RestAdapterFactory.buildV4RestService(eventId).unregisterForPush();
                app.getPreferences().edit().putBoolean("push_registered", false).apply();
            }
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Push registration failed");
        }
    }
}
