/*
 * Logs a badge holder in through DriverConnectRequester for an event, stores the returned profile
 * as the user's own visit card, and reports progress on the default EventBus. Without a network it
 * posts only an OnV3LoginError. Otherwise it posts OnV3LoginStarted first, then either an
 * OnV3LoginError for a thrown request, a null stream, a "ko" reply or JSON that cannot be parsed,
 * or an OnV3LoginSuccess carrying the saved Encounter. The three nested classes are the event
 * payloads, and each one carries the event id.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.Encounter;
import com.alsadex.providers.AccountProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.requesters.v3.V3Service;
import com.alsadex.requesters.v3.old.DriverConnectRequester;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.StreamUtils;

import java.io.InputStream;
import java.util.Date;

import timber.log.Timber;

public class V3LoginService extends IntentService {

    private static final String EXTRA_EVENT_ID = "extra_event_id";
    private static final String EXTRA_BADGE = "extra_badge";
    private static final String EXTRA_DRIVER = "extra_driver";

    public V3LoginService() {
        super(V3Service.class.getName());
    }

    /**
     * eventID, badge and driver travel as intent extras. A missing event id reads back as 0 and is
     * passed on without a check.
     */
    public static void startIntent(Context context, long eventID, String badge, String driver) {
        Intent i = new Intent(context, V3LoginService.class);
        i.putExtra(EXTRA_EVENT_ID, eventID);
        i.putExtra(EXTRA_BADGE, badge);
        i.putExtra(EXTRA_DRIVER, driver);

        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventID = intent.getLongExtra(EXTRA_EVENT_ID, 0);
        String badge = intent.getStringExtra(EXTRA_BADGE);
        String driver = intent.getStringExtra(EXTRA_DRIVER);

        // Check if network is available
        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnV3LoginError(
                    eventID,
                    getString(R.string.err_no_connection),
                    OnV3LoginError.ERROR_TYPE_NETWORK
            ));
            return;
        }

        EventBus.getDefault().post(new OnV3LoginStarted(eventID));

        InputStream stream;
        try {
            DriverConnectRequester requester = new DriverConnectRequester();
            stream = requester.request(eventID, driver, null, null, badge);

            // A null stream ends the service with an unknown error event after the start event.
            if (null == stream) {
                EventBus.getDefault().post(new OnV3LoginError(
                        eventID,
                        getString(R.string.error_unknown_try_later),
                        OnV3LoginError.ERROR_TYPE_UNKNOWN
                ));
                return;
            }
        } catch (Exception e) {
            Timber.e(e, "Error occured while login in");
            EventBus.getDefault().post(new OnV3LoginError(
                    eventID,
                    getString(R.string.error_unknown_try_later),
                    OnV3LoginError.ERROR_TYPE_UNKNOWN
            ));
            return;
        }

        // The reply body read as text. The literal "ko" is the only authentication failure
        // checked; any other text is parsed as a LoginResult.
        String json = StreamUtils.getInflatedString(stream);
        if ("ko".equals(json)) {
            EventBus.getDefault().post(new OnV3LoginError(
                    eventID,
                    getString(R.string.error_auth),
                    OnV3LoginError.ERROR_TYPE_AUTHENT
            ));
            return;
        }

        ObjectMapper mapper = JacksonUtils.buildObjectMapper();
        V3Service.LoginResult result;
        try {
            result = mapper.readValue(json, V3Service.LoginResult.class);
        } catch (Exception e) {
            Timber.e(e, "Exception parsing %s into V3Service.LoginResult class", json);
            EventBus.getDefault().post(new OnV3LoginError(
                    eventID,
                    getString(R.string.error_unknown_try_later),
                    OnV3LoginError.ERROR_TYPE_UNKNOWN
            ));
            return;
        }

        // Only the "badgev" driver registers or updates an account under "account_code_visit".
        // Other drivers skip this step but still get a visit card.
        if ("badgev".equals(driver)) {
            AccountProvider.getInstance().registerOrUpdateAccount("account_code_visit", driver, null, null, badge);
        }

        // An existing visit card for the user is updated in place. Only when none exists is a new
        // Encounter created and flagged with setMyCarte(true).
        Encounter encounter = NetworkingModuleProvider.getInstance().getMyVisitCard();
        boolean isNewCard = null == encounter;
        if (isNewCard) {
            encounter = new Encounter();
            encounter.setMyCarte(true);
        }
        encounter.setBadge(result.getEbadge());
        encounter.setCompany(result.getCompany());
        // A timestamp of 0 or less leaves the card's date unchanged, so an existing card keeps its
        // old date. A positive value is read by Date as milliseconds since the epoch.
        if (result.getTimestamp() > 0) {
            encounter.setDate(new Date(result.getTimestamp()));
        }
        encounter.setFirstname(result.getFirstname());
        encounter.setLastname(result.getLastname());
        encounter.setFunction(result.getPosition());
        encounter.setMail(result.getEmail());
        encounter.setPhone(result.getTel());
        encounter.setSite(result.getUrl());

        NetworkingModuleProvider.getInstance().persistMyVisitCard(encounter, true);

        result.getBookmarks();

        EventBus.getDefault().post(new OnV3LoginSuccess(eventID, encounter));
    }

    public static class OnV3LoginSuccess {
        private long eventID;

        private Encounter encounter;

        public OnV3LoginSuccess(long eventID, Encounter encounter) {
            this.eventID = eventID;
            this.encounter = encounter;
        }

        public Encounter getEncounter() {
            return encounter;
        }

        public long getEventID() {
            return eventID;
        }
    }

    public static class OnV3LoginStarted {
        private long eventID;

        public OnV3LoginStarted(long eventID) {
            this.eventID = eventID;
        }

        public long getEventID() {
            return eventID;
        }
    }

    /**
     * The type codes are 0 for authentication, 1 for network and 2 for any other failure. The
     * service fills message from a string resource it has already resolved.
     */
    public static class OnV3LoginError {
        public static final int ERROR_TYPE_NETWORK = 1;
        public static final int ERROR_TYPE_AUTHENT = 0;
        public static final int ERROR_TYPE_UNKNOWN = 2;

        private long eventID;

        private String message;

        private int type;

        public OnV3LoginError(long eventID, String message, int type) {
            this.eventID = eventID;
            this.message = message;
            this.type = type;
        }

        public long getEventID() {
            return eventID;
        }

        public String getMessage() {
            return message;
        }

        public int getType() {
            return type;
        }
    }
}
