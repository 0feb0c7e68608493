/*
 * Fetches traffic-light statuses for one module of an event through the V4 service and copies each
 * status onto the matching stored LnsEntity. The response body is read as JSON entries with
 * "lns_id" and "status", and each entry with a stored entity in the current DAO session is
 * updated. A TrafficLightSuccessEvent is posted after the loop. An event id of 0, an empty module
 * id or a failed request ends the run without that event.
 */
package com.alsadex.services.instantane;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.common.busevents.lns.TrafficLightSuccessEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;
import com.alsadex.requesters.v4.V4ServiceWrapper;

import hugo.weaving.DebugLog;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import timber.log.Timber;

public class TrafficLightsService extends IntentService {

    private static final String ARG_EVENT_ID = "arg_eventId";
    private static final String ARG_MODULE_ID = "arg_moduleId";


    public TrafficLightsService() {
        super(TrafficLightsService.class.getName());
    }

    /**
     * Launch service
     */
    public static void launchService(Context context, long eventID,
                                     String moduleID) {
        Intent i = new Intent(context, TrafficLightsService.class);
        i.putExtra(ARG_EVENT_ID, eventID);
        i.putExtra(ARG_MODULE_ID, moduleID);
        context.startService(i);
    }


    @DebugLog
    @Override
    protected void onHandleIntent(Intent intent) {
        long eventID = intent.getLongExtra(ARG_EVENT_ID, 0);
        String moduleID = intent.getStringExtra(ARG_MODULE_ID);

        if (eventID == 0) {
            Timber.e(new RuntimeException("EventID cannot be 0 here"), "EventID cannot be 0 here");
            return;
        }

        if (TextUtils.isEmpty(moduleID)) {
            Timber.e(new RuntimeException("moduleID cannot be null or empty here"), "ModuleID cannot be null or empty here");
            return;
        }

        try {
            Application application = (Application) (getApplicationContext());
            V4ServiceWrapper v4ServiceWrapper = application.getJacksonV4Service(eventID);
            Response ret = v4ServiceWrapper.getTrafficLights(moduleID);

            if (ret != null) {
                // The body bytes are decoded with the platform's default charset before being
                // parsed.
                StringBuilder string = new StringBuilder(new String(((TypedByteArray) ret.getBody()).getBytes()));
                try {
                    ObjectMapper mapper = new ObjectMapper();

                    JsonNode actualObj = mapper.readTree(string.toString());

                    if(actualObj == null){
                        return;
                    }
                    // Entries are read by index, so the root is expected to be a JSON array. If an
                    // entry lacks "lns_id", the call throws; the catch below logs it, the loop
                    // stops and the success event is skipped, while updates already made stay
                    // stored.
                    for (int nb = 0; nb < actualObj.size(); nb++) {

                        JsonNode subNode = actualObj.get(nb);

                        String lnsId = subNode.get("lns_id").asText();
                        // A status that cannot be read as a number is stored as 0.
                        int lnsStatus = subNode.get("status").asInt(0);

                        DaoSession session = Application.getInstance().getCurrentDaoSession();

                        LnsEntity lnsEntity = session.getLnsEntityDao().load(lnsId);

                        // An id with no stored entity is skipped silently.
                        if(lnsEntity != null){
                            lnsEntity.setLightStatus(lnsStatus);
                            session.getLnsEntityDao().update(lnsEntity);
                        }

                    }
                    // The event is posted even when no entity matched, including when the array is
                    // empty.
                    EventBus.getDefault().post(new TrafficLightSuccessEvent(eventID));
                } catch (Exception e) {
                    Timber.e(e, "Error while processing Traffic Lights response");
                }
            }

        } catch (MissingTokenException e) {
        } catch (RetrofitError e) {
            Timber.e("Error while trying to get Traffic Lights response");
        }

    }
}
