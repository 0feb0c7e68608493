package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.profile.onLostPasswordFinishedEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

/**
 * Asks the server to send a new password for a login; the server's message is reported back.
 */
public class ProfileLostPasswordService extends IntentService {

    public ProfileLostPasswordService() {
        super(ProfileLostPasswordService.class.getName());
    }

    public static void launchService(Context context, long eventId, String login) {
        Intent service = new Intent(context, ProfileLostPasswordService.class);
        service.putExtra("key_event_id", eventId);
        service.putExtra("login", login);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0L);
        onLostPasswordFinishedEvent result;
        if (!NetworkUtils.hasNetwork()) {
            result = new onLostPasswordFinishedEvent(false, getString(R.string.err_no_connection));
        } else {
            try {
                JsonNode node = Application.getInstance().getJacksonV4Service(eventId).sendLostPassword(intent.getStringExtra("login"));
                result = new onLostPasswordFinishedEvent(true, node == null ? null : node.path("userMsge").asText(null));
            } catch (V4ServerException e) {
                result = new onLostPasswordFinishedEvent(false, e.getUserMessage());
            } catch (Exception e) {
                Timber.w(e, "Lost password request failed");
                result = new onLostPasswordFinishedEvent(false, getString(R.string.error_unknown_try_later));
            }
        }
        EventBus.getDefault().post(result);
    }
}
