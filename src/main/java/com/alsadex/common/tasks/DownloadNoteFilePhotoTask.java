/*
 * Photo variant of the note-file download: the base task looks the note up by id in the event's
 * MvLnsPhotoNote DAO, then this class stores the response body as an image media file and returns
 * its Uri.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.net.Uri;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.utils.MediaUtils;

import java.io.IOException;

import retrofit.client.Response;

import timber.log.Timber;

public class DownloadNoteFilePhotoTask extends DownloadNoteFileTask<MvLnsPhotoNote> {

    public DownloadNoteFilePhotoTask() {
    }

    public DownloadNoteFilePhotoTask(long eventId, String blobName, String noteId) {
        super(eventId, blobName, noteId);
    }

    @Override
    protected Uri cacheResponse(Context context, Response response, MvLnsPhotoNote noteEntity) {
        Uri ret = null;
        try {
            ret = MediaUtils.cacheMediaFile(response.getBody(), MediaUtils.MEDIA_TYPE_IMAGE);
        } catch (IOException e) {
            // A null result makes setNewUri return RESULT_FAIL without touching the stored note.
            Timber.e(e, "Cannot cache photo file");
        }
        return ret;
    }

    @Override
    protected MvLnsPhotoNote loadEntity(DaoSession daoSession) {
        return daoSession.getMvLnsPhotoNoteDao().load(getNoteId());
    }
}
