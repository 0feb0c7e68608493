/*
 * Binds a V4Service to one event id so callers can reach the v4 endpoints without repeating it. It
 * also supplies device details such as the phone id, the default locale's language, the default
 * time zone and the fixed OS value "android". Most methods forward straight to the matching
 * interface method, reordering arguments where the two signatures differ. The push and stats calls
 * swallow UnknownEventException and return nothing. sendLeads runs asynchronously and, from its
 * callback, updates static state in LeadsLicenceTask and refreshes LeadsQualifierFragment.
 */
package com.alsadex.requesters.v4;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.auth.AuthParams;
import com.alsadex.common.tasks.LeadsLicenceTask;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.PushNotification;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.modules.leads.LeadsQualifierFragment;
import com.alsadex.utils.InformationsContent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public class V4ServiceWrapper {

    /**
     * The Retrofit proxy that every call is delegated to; it is set once in the constructor.
     */
    private V4Service mV4Service;

    /**
     * Event id bound at creation and reused by the event-scoped calls; methods that take their own
     * event id argument do not use it.
     */
    private long mEventId;

    /**
     * The only way to create an instance, since the constructor is private; each wrapper serves a
     * single event.
     */
    public static V4ServiceWrapper wrap(V4Service v4Service, long eventId) {
        return new V4ServiceWrapper(v4Service, eventId);
    }

    private V4ServiceWrapper(V4Service v4Service, long eventId) {
        mV4Service = v4Service;
        mEventId = eventId;
    }

    public Response getEvent() {
        return mV4Service.getEvent(mEventId);
    }

    public Response getEvent(int version) {
        return mV4Service.getEvent(mEventId, version);
    }

    /**
     * Uses the eventId argument, not the bound id, and always reports the cache as applied by
     * sending the string "true".
     */
    public Response getCacheApplied(long eventId, String cacheId) {
        return mV4Service.cacheApplied(eventId, InformationsContent.getPhoneId(), cacheId ,"true");
    }

    public ExternalEvent getExternalEventWithCode(String code) {
        return mV4Service.getExternalEventWithCode(code);
    }

    public Response getExternalEventWithEventId(long evtId) {
        return mV4Service.getExternalEventWithid(evtId);
    }

    public Response updateProfilePicture(String evtId, TypedFile picture, TypedInput delete) {
        return mV4Service.updateProfilePicture(evtId, picture, delete);
    }

    /**
     * The HashMap is accepted where the interface expects any Map. The boxed Long is unboxed for
     * the long header, so a null eventId throws NullPointerException.
     */
    public Response updateProfileInfo(Long eventId, HashMap<String, String> data) {
            return mV4Service.editProfile(eventId, data);
    }

    /**
     * Here and in the two methods below, the event id header comes from the caller as a string
     * rather than from the bound id.
     */
    public Response updateAvailability(String evtId, String availability) {
        return mV4Service.updateAvailability(evtId, availability);
    }

    public Response updateSettings(String evtId, String settings) {
        return mV4Service.updateSettings(evtId, settings);
    }

    public Response updateStatus(String evtId, String status) {
        return mV4Service.updateStatus(evtId, status);
    }

    public JsonNode sendLostPassword(String login) {
        return mV4Service.sendLostPassword(login);
    }

    /**
     * isSilent is passed as the getSize query flag.
     */
    public Response getIsUpdated(int version, boolean isSilent) {
        // The bound id fills both the path and the idEvent query, process_v2 is fixed to "true",
        // and the access token is looked up per event from Application.
        return mV4Service.getIsUpdated(AuthParams.getAuthorizationParam(), mEventId, Application.getInstance().getAccessToken(mEventId), "true", version, mEventId, isSilent);
    }

    public List<PushNotification> getNotifications() {
        // Sends the device's default time zone ID, such as "Europe/Paris".
        return mV4Service.getNotifications(TimeZone.getDefault().getID());
    }

    public Response getNewItemsSocialFeed(String modId, long aloneVersion, long version) {
        return mV4Service.getNewItemsSocialFeed(mEventId, "true", modId, aloneVersion, version);
    }

    public V4Service.RemoteEntityComments postComment(String moduleId, String entityId, String text, String author) {
        return mV4Service.postComment(moduleId, entityId, text, author);
    }

    public V4Service.RemoteEntityComments likeComment(String commentId) {
        return mV4Service.likeComment(commentId);
    }

    public V4Service.RemoteEntityComments likeEntity(String entityId) {
        return mV4Service.likeEntity(entityId);
    }

    public V4Service.RemoteEntityComments reportComment(String commentId) {
        return mV4Service.reportComment(commentId);
    }

    public V4Service.RemoteEntityComments getComments(String moduleId, String entityId) {
        return mV4Service.getComments(moduleId, entityId);
    }

    public void registerForPush(String deviceToken) {
        // The Response is discarded, and the language sent is the ISO code of the default locale,
        // for example "fr". An UnknownEventException is caught and dropped, so callers get no sign
        // that registration failed for that reason.
        try {
            mV4Service.registerForPush(
                    mEventId,
                    deviceToken,
                    "YOUR_PUSH_API_KEY",
                    InformationsContent.getPhoneId(),
                    Locale.getDefault().getLanguage(),
                    "android");
        }catch (UnknownEventException e){
            //do nothing
        }
    }
    public void unregisterForPush() {
        try {
            mV4Service.unregisterForPush(
                    mEventId,
                    InformationsContent.getPhoneId(),
                    Locale.getDefault().getLanguage(),
                    "android");
        }catch (UnknownEventException e){
            //do nothing
        }
    }
    /**
     * Stats are sent without the event id; the response is dropped and UnknownEventException is
     * swallowed, as in the push calls.
     */
    public void sendStats(String stats) {
        try {
            mV4Service.sendStats(stats);
        }catch (UnknownEventException e){
            //do nothing
        }
    }
    public Response sendMyVisit(String json, boolean getReport, String email) {
        // The parameter order differs from the interface: json comes first here but last there,
        // and process_v2 is fixed to "true".
        return mV4Service.sendMyVisit("true", mEventId, getReport, email, json);
    }

    public Response uploadMyVisitFile(String idCollectedData, TypedFile file, long timestamp, String action) {
        // The long timestamp is turned into text for the query, so 1700000000 becomes
        // "1700000000", and action is sent as the type parameter.
        return mV4Service.uploadMyVisitFile(idCollectedData, String.valueOf(timestamp), file, action);
    }

    public Response uploadPhotoboothPicture(String moduleId, TypedFile picture, String layerId, long timestamp) {
        // Reorders the arguments into the interface's order: moduleId, layer, timestamp, picture.
        return mV4Service.uploadPhotoboothPicture(moduleId, layerId, timestamp, picture);
    }

    public Response getProtectedResource(String blobName) {
        return mV4Service.getProtectedResource(blobName);
    }

    /**
     * Returns at once and the callback runs later, so lead state is not yet updated when this
     * method returns.
     */
    public void sendLeads(SyncLeadsList json) {
        mV4Service.sendLeadsSync(mEventId , json, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // Hands the response to LeadsLicenceTask through its static field before parsing,
                // so parseResponse reads this response.
                LeadsLicenceTask.mResponse = response;
                LeadsLicenceTask.parseResponse();
                // mFromQualifiersList decides whether the qualifier list is refreshed now. When it
                // is false the refresh is skipped and the flag is set back to true, so only this
                // one sync skips the refresh.
                if (LeadsLicenceTask.mFromQualifiersList) {
                    LeadsQualifierFragment.setQualifiersList();
                    LeadsQualifierFragment.updateData();
                } else {
                    LeadsLicenceTask.mFromQualifiersList = true;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure follows the same flag logic as success, but it does not set mResponse or
                // parse, so the fragment refresh works from whatever state is already stored.
                if (LeadsLicenceTask.mFromQualifiersList) {
                    LeadsQualifierFragment.setQualifiersList();
                    LeadsQualifierFragment.updateData();
                } else {
                    LeadsLicenceTask.mFromQualifiersList = true;
                }
            }
        });
    }

    public Response getSyncLeads(String json) {
        // Synchronous counterpart of sendLeads: it sends the payload as a form field under the
        // bound event id.
        return mV4Service.getSyncLeads(mEventId, json);
    }

    public Response getTrafficLights(String modId) {
        return mV4Service.getTrafficLights(mEventId, modId);
    }
}
