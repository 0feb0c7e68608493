/*
 * Sends a guide-me request for an event to a remote service on an IntentService worker thread and
 * reports the outcome on the EventBus. launchService packs the event id, service URL, id and token
 * into the intent. onHandleIntent wraps the call in OnGuideMeStateChanged posts with started true
 * and then false. It reads the response body as JSON, and OnGuideMeEvent reports success when the
 * result field is "ok". Failure is reported for any other result, and for a network error with no
 * response or a socket timeout.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.busevents.actions.OnGuideMeEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.requesters.instantane.InstantaneServiceWrapper;
import com.alsadex.utils.InformationsContent;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import timber.log.Timber;

public class GuideMeService extends IntentService {

    /**
     * Bus event for one request and event id: started is true before the remote call and false
     * after it.
     */
    public static class OnGuideMeStateChanged {
        public long eventID;
        public boolean started;

        public OnGuideMeStateChanged(long eventID, boolean started) {
            this.eventID = eventID;
            this.started = started;
        }
    }

    public GuideMeService() {
        super(GuideMeService.class.getName());
    }

    public static void launchService(Context c, long eventid, String url,String id, String token) {
        Intent intent = new Intent(c, GuideMeService.class);
        intent.putExtra("key_event_id", eventid);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("token", token);
        c.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventID = intent.getLongExtra("key_event_id", 0);
        // A missing or 0 id skips everything, including both state events.
        if (eventID != 0) {
            EventBus.getDefault().post(new OnGuideMeStateChanged(eventID, true));
            try {
                InstantaneServiceWrapper wrapper = RestAdapterFactory.
                        buildInstantaneRestService(intent.getStringExtra("url"), eventID);

                Response response = wrapper.getGuideMeResponse(intent.getStringExtra("id"), intent.getStringExtra("token"), InformationsContent.getPhoneId(), "android", "en");
                // The body is read as a TypedByteArray, and its bytes are decoded with the
                // platform default charset.
                TypedByteArray byteArray = (TypedByteArray) response.getBody();
                String textResult = new String(byteArray.getBytes());

                try {
                    ObjectMapper mapper = new ObjectMapper();
                    JsonNode node = mapper.readTree(textResult);
                    // With no result field, no OnGuideMeEvent is posted; only the final state
                    // change follows.
                    if (node != null && node.get("result") != null) {
                        if (node.get("result").asText().equals("ok")) {
                            EventBus.getDefault().post(new OnGuideMeEvent(true));
                        } else {
                            EventBus.getDefault().post(new OnGuideMeEvent(false));
                            Timber.d("Something was wrong while parsing GuideMeService response");
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and no OnGuideMeEvent is posted for them.
                    Timber.e("Error while trying to parse v4 Response to JsonNode", e);
                }
            } catch (RetrofitError e) {
                Timber.e("RetrofitErrorException while getting response for GuideMe service", e);
                // && binds tighter than ||, so failure is posted for a network error with no
                // response, or for any error caused by a socket timeout. Other Retrofit errors,
                // such as HTTP error statuses, are only logged.
                if (e.getKind() == RetrofitError.Kind.NETWORK && e.getResponse() == null
                        || e.getCause() instanceof SocketTimeoutException) {
                    EventBus.getDefault().post(new OnGuideMeEvent(false));
                }
            } catch (V4ServerException e) {
                Timber.e(e, "InstantaneServerException while getting response for GuideMe service", e);
            }
            // Reached after success and after every caught error, so listeners see started false
            // for each such request.
            EventBus.getDefault().post(new OnGuideMeStateChanged(eventID, false));
        }
    }
}
