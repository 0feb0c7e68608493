/*
 * Started with an event id through launchService. onHandleIntent reads the id back, logs and
 * returns when it is 0 or absent, and does no other work.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public class DownloadNoteFilesService extends IntentService {

    private static final String KEY_EVENTID = "key_eventId";

    /**
     * Stores the id under KEY_EVENTID, the key that onHandleIntent reads back.
     */
    public static void launchService(Context c, long eventid) {
        Intent intent = new Intent(c, DownloadNoteFilesService.class);
        intent.putExtra(KEY_EVENTID, eventid);
        c.startService(intent);
    }

    public DownloadNoteFilesService() {
        super(DownloaderService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        long eventId = workIntent.getLongExtra(KEY_EVENTID, 0);

        if (eventId == 0) {
            Timber.e("Found eventId=0 in DownloadNoteFilesService, aborting");
            return;
        }
    }

}
