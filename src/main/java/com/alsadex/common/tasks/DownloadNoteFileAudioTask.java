/*
 * Audio variant of the note-file download: the base task loads the note by id through the event's
 * MvLnsAudioNote DAO and hands the response here to be cached as an audio media file.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.net.Uri;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.utils.MediaUtils;

import java.io.IOException;

import retrofit.client.Response;

import timber.log.Timber;

public class DownloadNoteFileAudioTask extends DownloadNoteFileTask<MvLnsAudioNote> {

    public DownloadNoteFileAudioTask() {
        super();
    }

    public DownloadNoteFileAudioTask(long eventId, String blobName, String noteId) {
        super(eventId, blobName, noteId);
    }

    @Override
    protected Uri cacheResponse(Context context, Response response, MvLnsAudioNote noteEntity) {
        Uri ret = null;
        try {
            ret = MediaUtils.cacheMediaFile(response.getBody(), MediaUtils.MEDIA_TYPE_AUDIO);
        } catch (IOException e) {
            // The IOException is logged and null is returned, which the base task treats as a
            // failed download, leaving the stored note unchanged.
            Timber.e(e, "Cannot cache photo file");
        }
        return ret;
    }

    @Override
    protected MvLnsAudioNote loadEntity(DaoSession daoSession) {
        return daoSession.getMvLnsAudioNoteDao().load(getNoteId());
    }
}
