/*
 * Declares the Retrofit 1 HTTP interface for the event app's v4 backend: push registration, event
 * data and update checks, social comments and likes, account edits, visit and photo uploads, leads
 * sync and cache acknowledgements. Each method maps to one endpoint, and its annotations decide
 * whether an argument goes into the URL path, the query string, a header, a form field or a
 * multipart part. Every method except sendLeadsSync is synchronous. It blocks the caller and
 * returns either the raw Response or a body decoded into the declared type, and Retrofit reports
 * HTTP or network failure with a RetrofitError. V4ServiceWrapper calls these methods and fills in
 * the event id and device details.
 */
package com.alsadex.requesters.v4;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.models.Comment;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.PushNotification;
import com.alsadex.models.SyncLeadsList;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

/**
 * Retrofit builds the implementation at runtime from these annotations, and the interface itself
 * holds no state.
 */
public interface V4Service {

    @FormUrlEncoded
    @POST("/notification/push/register")
    Response registerForPush(
            @Field("eventId") long eventId,
            @Field("push_token") String deviceToken,
            @Field("push_key") String pushKey,
            @Field("idPhone") String idPhone,
            @Field("lang") String lang,
            @Field("OS") String os);

    @FormUrlEncoded
    @POST("/notification/push/unregister")
    Response unregisterForPush(
            @Field("eventId") long eventId,
            @Field("idPhone") String idPhone,
            @Field("lang") String lang,
            @Field("OS") String os);

    @FormUrlEncoded
    @POST("/stat")
    Response sendStats(
            @Field("stats") String stats);

    @GET("/events/{id}/data")
    Response getEvent(
            @Path("id") long eventId);

    /**
     * This overload of getEvent also puts a version number into the path: event 12 with version 3
     * requests /events/12/data/3.
     */
    @GET("/events/{evtid}/data/{version}")
    Response getEvent(
            @Path("evtid") long eventId,
            @Path("version") int version);

    /**
     * The event id is sent twice, once in the path and again as the idEvent query parameter, along
     * with an Authorization header and an access_token query. process_v2 is a plain string, so the
     * caller supplies its literal value.
     */
    @GET("/events/{evtid}/isupdated/{version}")
    Response getIsUpdated(
            @Header("Authorization") String authorization,
            @Path("evtid") long eventId,
            @Query("access_token") String accessToken,
            @Query("process_v2") String processV2,
            @Path("version") int version,
            @Query("idEvent") long idEvent,
            @Query("getSize") boolean getSize);

    @GET("/notification/push/getAll")
    List<PushNotification> getNotifications(
            @Query("timezone") String timezone);

    /**
     * aloneVersion is part of the path while version travels as a query parameter, so callers must
     * not swap the two longs.
     */
    @GET("/events/{evtid}/module/{modid}/{aloneVersion}")
    Response getNewItemsSocialFeed(
            @Path("evtid") long eventId,
            @Query("process_v2") String processV2,
            @Path("modid") String modId,
            @Path("aloneVersion") long aloneVersion,
            @Query("version") long version);

    @GET("/social/{moduleId}/{entityId}")
    RemoteEntityComments getComments(
            @Path("moduleId") String moduleId,
            @Path("entityId") String entityId);

    @FormUrlEncoded
    @POST("/social/comment")
    RemoteEntityComments postComment(
            @Field("moduleId") String moduleId,
            @Field("entityId") String entityId,
            @Field("txt") String text,
            @Field("author") String author);

    /**
     * likeComment and likeEntity post to the same /social/like endpoint, and the request differs
     * only by which single form field, commentId or entityId, is present.
     */
    @FormUrlEncoded
    @POST("/social/like")
    RemoteEntityComments likeComment(
            @Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("/social/like")
    RemoteEntityComments likeEntity(
            @Field("entityId") String entity);

    @FormUrlEncoded
    @POST("/social/report")
    RemoteEntityComments reportComment(
            @Field("commentId") String commentId);

    @GET("/events/partial")
    ExternalEvent getExternalEventWithCode(
            @Query("code") String eventCode);

    /**
     * Takes a boxed Long for the path segment, unlike the primitive ids used elsewhere.
     */
    @GET("/events/{evtId}/prelaunch")
    Response getExternalEventWithid(
            @Path("evtId") Long evtId);

    @Multipart
    @POST("/account/photo")
    Response updateProfilePicture(
            @Header("evt-id") String evtId,
            @Part("photo") TypedFile picture,
            @Part("delete") TypedInput delete);

    /**
     * Each map entry becomes its own form field, so the caller chooses which profile fields are
     * sent.
     */
    @FormUrlEncoded
    @POST("/account/edit")
    Response editProfile(
            @Header("evt-id") long evtId,
            @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("/account/availability")
    Response updateAvailability(
            @Header("evt-id") String evtId,
            @Field("availability") String availability);

    @FormUrlEncoded
    @POST("/account/settings")
    Response updateSettings(
            @Header("evt-id") String evtId,
            @Field("settings") String settings);

    @FormUrlEncoded
    @POST("/account/status")
    Response updateStatus(
            @Header("evt-id") String evtId,
            @Field("status") String status);

    @FormUrlEncoded
    @POST("/account/password")
    JsonNode sendLostPassword(
            @Field("login") String login);

    @GET("/events/{evtid}/lightstatus/{modId}")
    Response getTrafficLights(
            @Path("evtid") long eventId,
            @Path("modId") String moduleId);

    /**
     * process_v2 goes in the query string, while the other values go in the form body of the same
     * POST.
     */
    @FormUrlEncoded
    @POST("/myvisit")
    Response sendMyVisit(
            @Query("process_v2") String processV2,
            @Field("eventId") long evtId,
            @Field("getReport") boolean getReport,
            @Field("email") String email,
            @Field("json") String json);

    /**
     * Only the file travels as a multipart part; its id, timestamp and type are query parameters.
     */
    @Multipart
    @POST("/myvisit/uploadFile")
    Response uploadMyVisitFile(
            @Query("fileId") String fileId,
            @Query("timestamp") String timestamp,
            @Part("file") TypedFile file,
            @Query("type") String type);

    @GET("/myvisit/getProtectedRessources")
    Response getProtectedResource(
            @Query("blob") String blob
    );

    @Multipart
    @POST("/photomaton/photo")
    Response uploadPhotoboothPicture(
            @Query("moduleId") String moduleId,
            @Query("layer") String layer,
            @Query("timestamp") long timestamp,
            @Part("photo") TypedFile picture
    );

    /**
     * This is the only asynchronous method. It returns immediately and Retrofit reports the
     * outcome through the callback, whose success method receives the Response both as the body
     * and as the raw response.
     */
    @POST("/leads/sync")
    void sendLeadsSync(@Header("evt-id") long evtId,
                       @Body SyncLeadsList json,
                       Callback<Response> cb);

    /**
     * Hits the same /leads/sync path as sendLeadsSync, but sends the payload as a json form field
     * and waits for the answer.
     */
    @FormUrlEncoded
    @POST("/leads/sync")
    Response getSyncLeads(@Header("evt-id") long evtId,
                          @Field("json") String json);

    @FormUrlEncoded
    @POST("/cache/applied")
    Response cacheApplied(
            @Field("evtid") long evtId,
            @Field("idPhone") String phoneId,
            @Field("cacheId") String cacheId,
            @Field("applied") String applied);

    /**
     * Response body shared by the comment, like and report endpoints. Unknown JSON properties are
     * ignored, so extra server fields do not break decoding.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RemoteEntityComments {

        /**
         * Filled from the JSON key like, and stays 0 when that key is absent.
         */
        @JsonProperty("like")
        public int                  likeCount;

        @JsonProperty("comments")
        public List<Comment>        comments;
    }
}
