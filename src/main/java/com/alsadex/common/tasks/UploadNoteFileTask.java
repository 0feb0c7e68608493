/*
 * Uploads one file attached to a note as a background task, and maps the outcome to success,
 * permanent failure or recoverable network failure. internalExecute starts send, which first
 * builds a TypedFile from the stored URI and its MIME type, then calls the upload service for the
 * task's event. An expired token leads to one immediate retry after the old token is invalidated.
 * Timeouts and a missing network count as retryable; every other error counts as a failure.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.NetworkUtils;

import java.io.File;
import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

import timber.log.Timber;

public class UploadNoteFileTask extends GETask {
    @JsonProperty("fileId")
    private String fileId;

    @JsonProperty("type")
    private String type;

    @JsonProperty("fileUri")
    private String fileUri;

    @JsonProperty("noteTimestamp")
    private long noteTimestamp;

    /**
     * Jackson needs this constructor to rebuild a stored task, and then fills the annotated fields
     * by their JSON names.
     */
    public UploadNoteFileTask() {
    }

    /**
     * fileUri is kept as a string and is only parsed when the upload runs; timestamp is stored as
     * noteTimestamp and sent along with the file.
     */
    public UploadNoteFileTask(final long eventId, final String fileId, final String fileUri, final long timestamp, final String type) {
        super(eventId, false);
        this.fileId = fileId;
        this.fileUri = fileUri;
        this.noteTimestamp = timestamp;
        this.type = type;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public long getNoteTimestamp() {
        return noteTimestamp;
    }

    public void setNoteTimestamp(long noteTimestamp) {
        this.noteTimestamp = noteTimestamp;
    }

    @Override
    protected int internalExecute(final Context context) {
        // retryIfExpired is true only on this outer call, so one execution makes at most two
        // upload attempts.
        return send(context, true);
    }

    private int send(final Context context, final boolean retryIfExpired) {
        Timber.d("Trying to send file %s...", fileUri);
        final TypedFile typedFile = getTypedFile(context);
        // getTypedFile returns null when the MIME type is empty, when no file is resolved, or when
        // resolving throws.
        if (typedFile == null) {
            // One of the files of the note can not be found, no need to try again later
            return RESULT_FAIL;
        }

        // Elapsed-realtime start mark. Every log line below reports its duration from here, and
        // wall-clock changes don't affect it.
        final long startTime = SystemClock.elapsedRealtime();
        // The token is read before the call, so a rejection invalidates exactly the token that was
        // sent, not one fetched later.
        final String accessToken = com.alsadex.Application.getInstance().getAccessToken(getEventId());
        try {
            // The service is looked up per event, and fileId, type and noteTimestamp travel with
            // the file in the same request.
            com.alsadex.Application.getInstance().getJacksonV4Service(getEventId())
                    .uploadMyVisitFile(fileId, typedFile, noteTimestamp, type);
            Timber.d("File note successfully sent in %d ms", (SystemClock.elapsedRealtime() - startTime));
            // Success
            return RESULT_SUCCESS;
        } catch (final ExpiredTokenException e) {
            // Access token has expired, request new access token and try again
            Timber.w(e, "ExpiredTokenException error");
            // Tries once more right away; a token rejected again is reported as recoverable.
            ProfileAuthHelper.invalidateToken(context, accessToken);
            // Example: the first call throws ExpiredTokenException with retryIfExpired true, so
            // send(context, false) runs. If that call also throws it, RESULT_FAIL_NETWORK is
            // returned and the recursion stops there.
            return retryIfExpired ? send(context, false) : RESULT_FAIL_NETWORK;
        } catch (final RetrofitError e) {
            // Network error, try again later
            if (e.getCause() instanceof SocketTimeoutException
                    // Without any network the request is simply tried again next time
                    || !NetworkUtils.hasNetwork()) {
                Timber.w(e, "Network error while sending a note file in %d ms, trying again later",
                        (SystemClock.elapsedRealtime() - startTime));
                // Recoverable
                return RESULT_FAIL_NETWORK;
            }
            // Other errors while retrofit builds its calls are considered as unrecoverable
        } catch (final Throwable e) {
            // Unknown error
            Timber.e(e, "Failed to send a file note in %d ms", (SystemClock.elapsedRealtime() - startTime));
        }
        // Reached by a RetrofitError that had a network and no timeout, and by any other
        // Throwable; both end as RESULT_FAIL.
        return RESULT_FAIL;
    }

    /**
     * The MIME type is looked up through the content resolver first, and the file is resolved only
     * when that type is non-empty. Any exception is logged and yields null.
     */
    private TypedFile getTypedFile(final Context context) {
        TypedFile file = null;
        try {
            final Uri uri = Uri.parse(fileUri);
            final String mimeType = FileUtils.mimeTypeFromUri(context.getContentResolver(), uri);
            if (!TextUtils.isEmpty(mimeType)) {
                final File fileOnDisk = FileUtils.fileFromUri(context.getContentResolver(), uri);
                if (fileOnDisk != null) {
                    file = new TypedFile(mimeType, fileOnDisk);
                }
            }
        } catch (final Exception e) {
            Timber.e(e, "Unable to find file %s", fileUri);
        }
        return file;
    }

    @Override
    public String toString() {
        // The type field is not part of this string.
        return "UploadNoteFileTask{" +
                "fileId='" + fileId + '\'' +
                ", fileUri='" + fileUri + '\'' +
                ", timestamp=" + noteTimestamp +
                '}';
    }
}
