/*
 * Downloads the file behind a photo, video or audio note and records its local Uri on the note.
 * internalExecute loads the note through the subclass's loadEntity and skips the request when the
 * note's current Uri already points to an existing file. Otherwise it fetches the blob by name,
 * lets the subclass cache the body, then saves the new Uri. Errors map to GETask result codes: a
 * missing note is severe, timeouts or lost network are network failures, and an expired token
 * triggers one immediate retry after invalidation.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.MvLnsFileNote;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.NetworkUtils;

import hugo.weaving.DebugLog;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@JsonSubTypes({
        @JsonSubTypes.Type(name = "DownloadNoteFilePhotoTask", value = DownloadNoteFilePhotoTask.class),
        @JsonSubTypes.Type(name = "DownloadNoteFileAudioTask", value = DownloadNoteFileAudioTask.class),
        @JsonSubTypes.Type(name = "DownloadNoteFileVideoTask", value = DownloadNoteFileVideoTask.class),
})
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@class", use = JsonTypeInfo.Id.NAME)
public abstract class DownloadNoteFileTask<T extends MvLnsFileNote> extends GETask {

    @JsonProperty("blobName")
    private String blobName;

    @JsonProperty("noteId")
    private String noteId;

    public DownloadNoteFileTask() { }

    public DownloadNoteFileTask(long eventId, String blobName, String noteId) {
        // Download tasks are always created with needWifi set to false.
        super(eventId, false);
        this.blobName = blobName;
        this.noteId = noteId;
    }

    // Maps the note type string to a task; for example "video" yields a DownloadNoteFileVideoTask,
    // while a null or unrecognised type yields null, so callers must check the result.
    public static DownloadNoteFileTask buildTask(long eventId, String blobName, String noteId, String noteType) {
        DownloadNoteFileTask task = null;
        if (noteType != null) {
            switch (noteType) {
                case "photo":
                    task = new DownloadNoteFilePhotoTask(eventId, blobName, noteId);
                    break;
                case "video":
                    task = new DownloadNoteFileVideoTask(eventId, blobName, noteId);
                    break;
                case "audio":
                    task = new DownloadNoteFileAudioTask(eventId, blobName, noteId);
                    break;
            }
        }
        return task;
    }

    public String getBlobName() {
        return blobName;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    @Override
    @DebugLog
    protected int internalExecute(Context context) {
        return download(context, true);
    }

    private int download(Context context, boolean retryIfExpired) {
        // A note whose file already exists locally counts as a success
        int ret = RESULT_SUCCESS;
        // The note is read from the DAO session of this task's event; if it is gone there is
        // nothing to attach a file to, so the task reports a severe failure.
        T noteEntity = loadEntity(Application.getInstance().getDaoSession(getEventId()));
        if (noteEntity == null) {
            ret = RESULT_FAIL_SEVERE;
        } else if (!checkNoteExists(context, noteEntity)) {
            Uri uri = null;
            // The token is captured before the request so that, on expiry, exactly this token is
            // the one invalidated.
            String token = Application.getInstance().getAccessToken(getEventId());
            long start = SystemClock.elapsedRealtime();
            try {
                Response response = Application.getInstance().getJacksonV4Service(getEventId()).getProtectedResource(blobName);
                uri = cacheResponse(context, response, noteEntity);
                ret = setNewUri(uri, noteEntity);
            } catch (ExpiredTokenException e) {
                Timber.w(e, "ExpiredTokenException error, retrying to refresh and download note");
                ProfileAuthHelper.invalidateToken(context, token);
                // Retries once right away with a fresh token; a token rejected again fails this try.
                ret = retryIfExpired ? download(context, false) : RESULT_FAIL;
            } catch (RetrofitError e) {
                // Only a timeout or a missing connection counts as a network failure; any other
                // Retrofit error, such as a server response error, becomes a plain failure.
                if (e.getCause() instanceof SocketTimeoutException
                        || !NetworkUtils.hasNetwork()) {
                    Timber.w(e, "Network error while downloading a note file in %d ms, trying again later", SystemClock.elapsedRealtime() - start);
                    ret = RESULT_FAIL_NETWORK;
                } else {
                    ret = RESULT_FAIL;
                }
            } catch (Throwable th) {
                Timber.e(th, "Failed to download a file note in %d ms", SystemClock.elapsedRealtime() - start);
                ret = RESULT_FAIL;
            }
        }
        return ret;
    }

    // Succeeds only when caching produced a Uri and the note row was updated; a null Uri or an
    // update exception both give RESULT_FAIL.
    private int setNewUri(Uri uri, T noteEntity) {
        int ret = RESULT_FAIL;
        if (uri != null) {
            noteEntity.setUri(uri.toString());
            try {
                noteEntity.update();
                ret = RESULT_SUCCESS;
            } catch (Exception e) {
                Timber.e(e, "Cannot update entity's note");
            }
        }
        return ret;
    }

    // True only when the note has a non-empty Uri that resolves through the content resolver to a
    // file on disk; if that file was deleted, this returns false and the file is downloaded again.
    protected boolean checkNoteExists(Context context, T fileNote) {
        boolean ret = false;
        if (fileNote != null) {
            String fileUri = fileNote.getUri();
            if (!TextUtils.isEmpty(fileUri)) {
                Uri localUri = Uri.parse(fileUri);
                File file = FileUtils.fileFromUri(context.getContentResolver(), localUri);
                ret = (file != null && file.exists());
            }
        }
        return ret;
    }

    protected abstract Uri cacheResponse(Context context, Response response, T noteEntity);

    protected abstract T loadEntity(DaoSession daoSession);

    @Override
    protected long minRetryInterval() {
        // Failed downloads may be retried after five minutes instead of the one-hour default in
        // GETask.
        return TimeUnit.MINUTES.toMillis(5);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadNoteFileTask that = (DownloadNoteFileTask) o;

        if (blobName != null ? !blobName.equals(that.blobName) : that.blobName != null)
            return false;
        if (noteId != null ? !noteId.equals(that.noteId) : that.noteId != null) return false;

        return true;
    }
}
