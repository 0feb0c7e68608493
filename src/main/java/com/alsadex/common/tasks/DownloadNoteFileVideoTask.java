/*
 * Video variant of the note-file download: the response body is cached as a video media file, then
 * a thumbnail is made from the cached file and its Uri is set on the note. The base task's single
 * update then saves both values.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.net.Uri;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.utils.MediaUtils;

import hugo.weaving.DebugLog;

import java.io.IOException;

import retrofit.client.Response;

import timber.log.Timber;

public class DownloadNoteFileVideoTask extends DownloadNoteFileTask<MvLnsVideoNote> {

    public DownloadNoteFileVideoTask() {
    }

    public DownloadNoteFileVideoTask(long eventId, String blobName, String noteId) {
        super(eventId, blobName, noteId);
    }

    @Override
    @DebugLog
    protected Uri cacheResponse(Context context, Response response, MvLnsVideoNote noteEntity) {
        Uri ret = null;
        try {
            ret = MediaUtils.cacheMediaFile(response.getBody(), MediaUtils.MEDIA_TYPE_VIDEO);
            // Without a cached file there is nothing to thumbnail, so null is returned and the
            // base task fails the download.
            if (ret == null) {
                return null;
            }
        } catch (IOException e) {
            Timber.e(e, "Cannot cache video file");
            return null;
        }
        // A thumbnail failure is only logged; the video Uri is still returned and saved.
        try {
            Uri videoThumbUri = MediaUtils.cacheVideoThumb(ret);
            if (videoThumbUri != null) {
                noteEntity.setThumb(videoThumbUri.toString());
            }
        } catch (IOException e) {
            Timber.e(e, "Cannot create thumb for video");
        }
        return ret;
    }

    @Override
    protected MvLnsVideoNote loadEntity(DaoSession daoSession) {
        return daoSession.getMvLnsVideoNoteDao().load(getNoteId());
    }
}
