/*
 * Builds a JSON delta of one event's visit data changed after a cutoff timestamp, posts it through
 * the service from getJacksonV4Service, and on success parses the server reply into that event's
 * database inside a transaction. internalExecute sets the order of the steps. collectLastUpdate
 * fixes the cutoff, and collectLnsNotes filters every bookmark, check, rating and note against it.
 * collectReportModules adds the optional report request. sendRequest maps each exception to a
 * result code and stores mResponse for parseResponse. Non-deleted media notes become
 * UploadNoteFileTask entries, which are handed to TasksManager only after a successful parse.
 */
package com.alsadex.common.tasks;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.v4.MyVisitResponseParser;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.NumberUtils;

import hugo.weaving.DebugLog;

import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Uploads the local visit state of one event (bookmarks, checks, rating and notes) as a JSON
 * delta, then merges the server reply into the local database. Result codes follow TasksManager:
 * RESULT_SUCCESS, RESULT_FAIL to retry, RESULT_FAIL_NETWORK to retry later, RESULT_FAIL_SEVERE that
 * drops the task.
 */
public class SendMyVisitTask extends GETask {

    /**
     * Module ids whose report is requested; when null or empty no report array is written and
     * getReport is false.
     */
    @JsonProperty("reportModuleList")
    private List<String> mReportModuleIdList;

    /**
     * Passed unchanged to sendMyVisit; the shorter constructors leave it null.
     */
    @JsonProperty("email")
    private String mEmail;

    /**
     * When true the cutoff becomes 0 instead of the stored last-update timestamp, so the delta is
     * built from the start.
     */
    @JsonProperty("getFullVisit")
    private boolean mGetFullVisit;

    /**
     * Written by sendRequest and read by parseResponse; excluded from JSON, so a persisted task
     * carries no response.
     */
    @JsonIgnore
    private Response mResponse;

    /**
     * Rebuilt on each run: cleared in internalExecute, then filled by collectLnsNotes with one
     * upload per non-deleted video, audio or photo note that passed the cutoff.
     */
    @JsonIgnore
    private List<UploadNoteFileTask> mUploadNoteFileTasks = new LinkedList<>();

    /**
     * No-argument form that lets Jackson rebuild the task from the persisted queue.
     */
    public SendMyVisitTask() {
    }

    /**
     * Full constructor; the two shorter ones delegate here with no report modules and no email.
     */
    public SendMyVisitTask(long eventId, List<String> reportModuleIdList, String email, boolean getFullVisit) {
        super(eventId, false);
        mReportModuleIdList = reportModuleIdList;
        mEmail = email;
        mGetFullVisit = getFullVisit;
    }

    public SendMyVisitTask(long eventId) {
        this(eventId, null, null, false);
    }

    public SendMyVisitTask(long eventId, boolean getFullVisit) {
        this(eventId, null, null, getFullVisit);
    }

    public boolean isGetFullVisit() {
        return mGetFullVisit;
    }

    public List<String> getReportModuleIdList() {
        return mReportModuleIdList;
    }

    public String getEmail() {
        return mEmail;
    }

    public Response getResponse() {
        return mResponse;
    }

    public List<UploadNoteFileTask> getUploadNoteFileTasks() {
        return mUploadNoteFileTasks;
    }

    /**
     * Returns RESULT_FAIL_SEVERE for event id 0, so the manager drops the task instead of retrying it.
     */
    @Override
    public int internalExecute(Context context) {
        long eventId = getEventId();
        int errorCode;

        if (eventId == 0) {
            errorCode = RESULT_FAIL_SEVERE;
        } else {
            ObjectMapper mapper = JacksonUtils.buildObjectMapper();
            ObjectNode root = mapper.createObjectNode();

            // Cleared first, so a task that runs again does not carry uploads collected on an
            // earlier attempt.
            mUploadNoteFileTasks.clear();

            // The returned cutoff feeds collectLnsNotes, so these two calls must stay in this
            // order. For example, a stored last update of 1000 sends only items whose timestamps
            // are above 1000.
            long timestamp = collectLastUpdate(eventId, root);
            collectLnsNotes(eventId, root, timestamp);
            collectReportModules(root);
            // True only when at least one module id was given, matching the condition that adds
            // the report array.
            boolean getReport = !CollectionsUtils.isEmpty(mReportModuleIdList);

            String json = root.toString();
            // The final true allows one more attempt with a fresh token if the first call reports
            // an expired token.
            errorCode = sendRequest(context, eventId, json, getReport, true);
            if (errorCode == RESULT_SUCCESS) {
                errorCode = parseResponse();
                if (errorCode == RESULT_SUCCESS) {
                    // Upload tasks are queued only when both the send and the parse returned RESULT_SUCCESS.
                    TasksManager.getInstance().addAll(mUploadNoteFileTasks);
                    // Reached only after a successful parse, so listeners are notified once the
                    // merged data is in the database.
                    Application.getInstance().notifyVisitChanged(eventId, false);
                }
            }
        }

        return errorCode;
    }

    @DebugLog
    private long collectLastUpdate(long eventId, ObjectNode root) {
        // A full-visit request uses 0; otherwise the stored last-update timestamp for this event
        // is the cutoff.
        long lastUpdate = mGetFullVisit ? 0L : Application.getInstance().getLastMyVisitUpdateTimestamp(eventId);
        // The request states the same cutoff that the local filters below use.
        root.put("lastUpdate", lastUpdate);
        return lastUpdate;
    }

    @DebugLog
    private void collectReportModules(ObjectNode root) {
        if (!CollectionsUtils.isEmpty(mReportModuleIdList)) {
            ArrayNode arrayNode = root.putArray("report");
            for (String moduleId : mReportModuleIdList) {
                // Each id becomes one object; for example, ids a and b give report: [{moduleId:
                // a}, {moduleId: b}].
                ObjectNode objectNode = arrayNode.addObject();
                objectNode.put("moduleId", moduleId);
            }
        }
    }

    @DebugLog
    private void collectLnsNotes(long eventId, ObjectNode root, long timestamp) {
        // Entities come from a provider query given the event and cutoff. Each field below is
        // still compared to the same cutoff, so an entity may be sent with little more than id and
        // modId.
        List<LnsEntity> entities = LnsModuleProvider.getEntitiesWithVisitAndTimestampGT(eventId, timestamp);
        if (!CollectionsUtils.isEmpty(entities)) {
            ArrayNode rootLns = root.putArray("lns");
            ObjectNode entityNode;
            MvLns visit;
            ObjectNode objectNode;
            List<MvLnsWrittenNote> mvLnsWrittenNotes;
            List<MvLnsAnnotationNote> mvLnsAnnotationNotes;
            List<MvLnsVideoNote> mvLnsVideoNotes;
            List<MvLnsAudioNote> mvLnsAudioNotes;
            List<MvLnsPhotoNote> mvLnsPhotoNotes;
            ArrayNode array;
            String fileId;
            for (LnsEntity entity : entities) {
                entityNode = rootLns.addObject();
                entityNode.put("id", entity.getId());
                entityNode.put("modId", entity.getIdModule());

                // An entity without a visit is sent with only id and modId.
                visit = entity.getSingleVisit();
                if (visit != null) {
                    // Bookmark and check are each sent as a value plus its timestamp, and a null
                    // flag is sent as false.
                    if (NumberUtils.gt(visit.getTimestampFavorite(), timestamp)) {
                        entityNode.putObject("bookmarked")
                                .put("val", BooleanUtils.falseIfNull(visit.getFavorite()))
                                .put("timestamp", visit.getTimestampFavorite());
                    }

                    if (NumberUtils.gt(visit.getTimestampChecked(), timestamp)) {
                        entityNode.putObject("checked")
                                .put("val", BooleanUtils.falseIfNull(visit.getChecked()))
                                .put("timestamp", visit.getTimestampChecked());
                    }

                    // Added for every entity that has a visit, even when no note passes the
                    // filter, so the object can be empty.
                    ObjectNode notesNode = entityNode.putObject("notes");
                    Integer note5 = visit.getNote5();
                    // A changed rating sends its value, or isDeleted when the value is null. For
                    // example, note5 null with timestamp 1500 and cutoff 1000 sends {timestamp:
                    // 1500, isDeleted: true}.
                    if (NumberUtils.gt(visit.getTimestampNote5(), timestamp)) {
                        objectNode = notesNode.putObject("rating")
                                .put("timestamp", visit.getTimestampNote5());
                        if (note5 != null) objectNode.put("val", note5);
                        else objectNode.put("isDeleted", true);
                    }

                    mvLnsWrittenNotes = visit.getWrittenNotes();
                    if (!CollectionsUtils.isEmpty(mvLnsWrittenNotes)) {
                        // The array is created as soon as the list is non-empty, so it stays empty
                        // if every note is older than the cutoff; the same holds for each note
                        // type below.
                        array = notesNode.putArray("written");
                        for (MvLnsWrittenNote note : mvLnsWrittenNotes) {
                            if (NumberUtils.gt(note.getTimestamp(), timestamp)) {
                                objectNode = array.addObject()
                                        .put("id", note.getId())
                                        .put("timestamp", note.getTimestamp());
                                // A deleted note sends only id, timestamp and the isDeleted
                                // marker, never its text.
                                if (BooleanUtils.isTrue(note.getIsDeleted())) {
                                    objectNode.put("isDeleted", true);
                                } else {
                                    objectNode.put("text", note.getWrittenNote());
                                }
                            }
                        }
                    }

                    mvLnsAnnotationNotes = visit.getAnnotations();
                    if (!CollectionsUtils.isEmpty(mvLnsAnnotationNotes)) {
                        array = notesNode.putArray("annotations");
                        for (MvLnsAnnotationNote note : mvLnsAnnotationNotes) {
                            if (NumberUtils.gt(note.getTimestamp(), timestamp)) {
                                ObjectNode noteNode = array.addObject()
                                        .put("id", note.getId())
                                        .put("timestamp", note.getTimestamp());
                                if (BooleanUtils.isTrue(note.getIsDeleted())) {
                                    noteNode.put("isDeleted", true);
                                } else {
                                    // Annotations carry both the text and the note fields.
                                    noteNode.put("text", note.getText())
                                            .put("note", note.getNote());
                                }
                            }
                        }
                    }

                    mvLnsVideoNotes = visit.getVideos();
                    if (!CollectionsUtils.isEmpty(mvLnsVideoNotes)) {
                        array = notesNode.putArray("videos");
                        for (MvLnsVideoNote note : mvLnsVideoNotes) {
                            if (NumberUtils.gt(note.getTimestamp(), timestamp)) {
                                ObjectNode noteNode = array.addObject()
                                        .put("id", note.getId())
                                        .put("timestamp", note.getTimestamp());
                                if (BooleanUtils.isTrue(note.getIsDeleted())) {
                                    noteNode.put("isDeleted", true);
                                } else {
                                    // The note id doubles as the file id that links this JSON
                                    // entry to the upload task created next.
                                    fileId = note.getId();
                                    noteNode.put("fileId", fileId);
                                    // Uploads are only collected here; internalExecute queues them
                                    // after a full success. Deleted notes create no upload.
                                    mUploadNoteFileTasks.add(new UploadNoteFileTask(getEventId(), fileId,
                                            note.getUri(), note.getTimestamp(), "video"));
                                }
                            }
                        }
                    }

                    mvLnsAudioNotes = visit.getAudioNotes();
                    if (!CollectionsUtils.isEmpty(mvLnsAudioNotes)) {
                        array = notesNode.putArray("audios");
                        for (MvLnsAudioNote note : mvLnsAudioNotes) {
                            if (NumberUtils.gt(note.getTimestamp(), timestamp)) {
                                ObjectNode noteNode = array.addObject()
                                        .put("id", note.getId())
                                        .put("timestamp", note.getTimestamp());
                                if (BooleanUtils.isTrue(note.getIsDeleted())) {
                                    noteNode.put("isDeleted", true);
                                } else {
                                    fileId = note.getId();
                                    noteNode.put("fileId", fileId);
                                    // Same pattern as videos, with the audio type given to the
                                    // upload task.
                                    mUploadNoteFileTasks.add(new UploadNoteFileTask(getEventId(), fileId,
                                            note.getUri(), note.getTimestamp(), "audio"));
                                }
                            }
                        }
                    }

                    mvLnsPhotoNotes = visit.getPhotos();
                    if (!CollectionsUtils.isEmpty(mvLnsPhotoNotes)) {
                        array = notesNode.putArray("photos");
                        for (MvLnsPhotoNote note : mvLnsPhotoNotes) {
                            if (NumberUtils.gt(note.getTimestamp(), timestamp)) {
                                ObjectNode noteNode = array.addObject()
                                        .put("id", note.getId())
                                        .put("timestamp", note.getTimestamp());
                                if (BooleanUtils.isTrue(note.getIsDeleted())) {
                                    noteNode.put("isDeleted", true);
                                } else {
                                    fileId = note.getId();
                                    noteNode.put("fileId", fileId);
                                    // Same pattern again, with the photo type.
                                    mUploadNoteFileTasks.add(new UploadNoteFileTask(getEventId(), fileId,
                                            note.getUri(), note.getTimestamp(), "photo"));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @DebugLog
    private int parseResponse() {
        int result = RESULT_SUCCESS;
        // When the response or its body is null, parsing is skipped.
        if (mResponse != null && mResponse.getBody() != null) {
            final DaoSession session = Application.getInstance().getDaoSession(getEventId());
            // The parse runs in a single transaction. A parse exception escapes the callable so
            // the transaction rolls back, and is then turned into RESULT_FAIL.
            try {
                result = session.callInTxNoException(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        // The parser gets the body length, the same session that owns the
                        // transaction, and the body stream.
                        new MyVisitResponseParser(mResponse.getBody().length(), session, getEventId()).parse(mResponse.getBody().in());
                        return RESULT_SUCCESS;
                    }
                });
            } catch (RuntimeException e) {
                Timber.e(e, "Cannot parse myvisit response");
                result = RESULT_FAIL;
            }
        } else {
            // A missing body still yields RESULT_SUCCESS, so the send counts as successful.
            Timber.e("MyVisit response null for event %d", getEventId());
        }
        return result;
    }

    @DebugLog
    private int sendRequest(final Context context, final long eventId, final String json, final boolean getReport, final boolean retryIfExpired) {
        // Read before the call so that this exact token can be invalidated if the server reports
        // it expired.
        String accessToken = Application.getInstance().getAccessToken(eventId);

        int result;
        Timber.d("Sending myvisit...");
        // nanoTime gives a monotonic start point for the elapsed time logged on success and on
        // failure.
        long before = System.nanoTime();
        try {
            // Stored in the field rather than returned, because parseResponse reads it afterwards.
            mResponse = Application.getInstance().getJacksonV4Service(eventId).sendMyVisit(json, getReport, mEmail);
            long after = System.nanoTime();
            Timber.d("myvisit successfully sent in %d ms", TimeUnit.MILLISECONDS.convert(after - before, TimeUnit.NANOSECONDS));
            result = RESULT_SUCCESS;
        } catch (ExpiredTokenException e) {
            Timber.w(e, "ExpiredTokenException error");
            logFailed(before);
            ProfileAuthHelper.invalidateToken(context, accessToken);
            // Retries once after invalidating the token; a token rejected again counts as a failure.
            result = retryIfExpired ? sendRequest(context, eventId, json, getReport, false) : RESULT_FAIL;
        } catch (MissingTokenException e) {
            Timber.d("Missing Token...");
            logFailed(before);
            // Listeners subscribed on the EventBus get the event id so they can react to the
            // missing login. The task is then dropped with RESULT_FAIL_SEVERE.
            EventBus.getDefault().post(new OnMyVisitSendMissingTokenException(eventId));
            result = RESULT_FAIL_SEVERE;
        } catch (RetrofitError e) {
            // A timeout or no connectivity returns RESULT_FAIL_NETWORK, which makes the manager schedule a later
            // retry. Any other transport error returns RESULT_FAIL and counts against the retry limit.
            if (e.getCause() instanceof SocketTimeoutException || !NetworkUtils.hasNetwork()) {
                // This branch logs a warning without the elapsed time.
                Timber.w("Network error while sending myvisit, trying again later");
                result = RESULT_FAIL_NETWORK;
            } else {
                logFailed(before);
                Timber.e(e, "Error while sending myvisit");
                result = RESULT_FAIL;
            }
        } catch (UnknownEventException e) {
            // RESULT_FAIL_SEVERE makes the manager remove the task without retrying.
            logFailed(before);
            Timber.e(e, "Unknown event %d", eventId);
            result = RESULT_FAIL_SEVERE;
        } catch (Throwable e) {
            // Any other throwable, errors included, becomes RESULT_FAIL and so counts as an
            // ordinary retry.
            logFailed(before);
            Timber.e(e, "Unknown Exception");
            result = RESULT_FAIL;
        }
        return result;
    }

    /**
     * Logs the time since before in milliseconds; for example, 2,500,000,000 ns elapsed logs 2500
     * ms.
     */
    private void logFailed(long before) {
        long after = System.nanoTime();
        Timber.d("myvisit FAILED in %d ms", TimeUnit.MILLISECONDS.convert(after - before, TimeUnit.NANOSECONDS));
    }

    /**
     * Equality ignores the event id and other GETask state, so two tasks for different events with
     * the same options compare equal. TasksManager relies on equals for its contains and remove
     * checks.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SendMyVisitTask that = (SendMyVisitTask) o;

        if (mGetFullVisit != that.mGetFullVisit) return false;
        if (mEmail != null ? !mEmail.equals(that.mEmail) : that.mEmail != null) return false;
        if (mReportModuleIdList != null ? !mReportModuleIdList.equals(that.mReportModuleIdList) : that.mReportModuleIdList != null)
            return false;
        if (mResponse != null ? !mResponse.equals(that.mResponse) : that.mResponse != null) return false;
        if (mUploadNoteFileTasks != null ? !mUploadNoteFileTasks.equals(that.mUploadNoteFileTasks) : that.mUploadNoteFileTasks != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, combined with the usual multiplier of 31.
        int result = mGetFullVisit ? 1 : 0;
        result = 31 * result + (mReportModuleIdList != null ? mReportModuleIdList.hashCode() : 0);
        result = 31 * result + (mEmail != null ? mEmail.hashCode() : 0);
        result = 31 * result + (mResponse != null ? mResponse.hashCode() : 0);
        result = 31 * result + (mUploadNoteFileTasks != null ? mUploadNoteFileTasks.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // mGetFullVisit is left out of the string.
        return "SendMyVisitTask{" +
                "mReportModuleIdList=" + mReportModuleIdList +
                ", mEmail='" + mEmail + '\'' +
                ", mResponse=" + mResponse +
                ", mUploadNoteFileTasks=" + mUploadNoteFileTasks +
                '}';
    }

    /**
     * Posted on the default EventBus when sendRequest meets a MissingTokenException; it carries
     * only the event id.
     */
    public static class OnMyVisitSendMissingTokenException {

        public final long eventId;

        public OnMyVisitSendMissingTokenException(long eventId) {
            this.eventId = eventId;
        }
    }
}
