/*
 * Brings an event's resource files in line with its Download table on an IntentService worker
 * thread. Bus events for a cleared cache or a closed application set a stop flag, which the worker
 * loops poll. Each run first deletes the files for rows not marked for download and removes those
 * rows. It then downloads the marked rows and removes a row only when its download worked.
 * onDestroy posts DownloadsStoppedEvent and unregisters from the bus.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.busevents.application.ApplicationClosedEvent;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.resourcesdownload.DownloadsStartedEvent;
import com.alsadex.common.busevents.resourcesdownload.DownloadsStoppedEvent;
import com.alsadex.dao.DownloadDao;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.Download;
import com.alsadex.providers.ImageRessourceProvider;

import java.util.List;

import timber.log.Timber;

public class DownloaderService extends IntentService {

    /**
     * Written from bus callbacks and read in the worker loop; volatile so each write is seen there.
     */
    volatile boolean mIsStopped = false;


    public DownloaderService() {
        super(DownloaderService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before any intent is handled, so stop events can reach onEvent while
        // onHandleIntent runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Get params
        long eventid  = workIntent.getLongExtra("key_event_id", 0);
        // A missing id reads as 0 and throws on the worker thread instead of being skipped.
        if(eventid == 0) {
            throw new IllegalArgumentException("Called DownloaderService with EventID = 0");
        }

        // Start synchronization
        startSynchronization(eventid);
    }

    @Override
    public void onDestroy() {
        // Posted on every destroy, whether the run finished, was stopped or threw.
        EventBus.getDefault().post(new DownloadsStoppedEvent());
        EventBus.getDefault().unregister(this);
        if(Application.isLog()) Timber.d("Synchronization over, unregistered");
        super.onDestroy();
    }


    /**
     * Stops whatever sync is running; the cleared event's id is not compared with the one being
     * synced.
     */
    public void onEvent(CacheClearedEvent event) {
        if(Application.isLog()) Timber.d("Received CacheClearedEvent, stopping sync...");
        stopSynchronization();
    }

    public void onEvent(ApplicationClosedEvent event) {
        if(Application.isLog()) Timber.d("Received ApplicationClosedEvent, stopping sync...");
        stopSynchronization();
    }

    private void stopSynchronization() {
        mIsStopped  = true;
    }

    private void startSynchronization(long eventId) {
        if(Application.isLog()) Timber.d("Starting synchronization");
        // The flag is reset for each run, so a stop from an earlier run does not end this one.
        mIsStopped = false;
        EventBus.getDefault().post(new DownloadsStartedEvent());
        ImageRessourceProvider res = new ImageRessourceProvider(this, eventId);
        res.initLoadRessources();

        // With no DAO there is nothing to sync, though initLoadRessources has already been called.
        if (Application.getInstance().getDaoSession(eventId).getDownloadDao() == null) {
            return;
        }
        
        // Perform deletion
        int i = 1;
        // Rows with StatusToDownload false name files to remove. The file goes first and its row
        // after, so a run stopped in between keeps the row for the next run.
        List<Download> listToDelete = Application.getInstance().getDaoSession(eventId)
                .getDownloadDao().queryBuilder()
                        .where(DownloadDao.Properties.StatusToDownload.eq(false)).list();
        if (listToDelete != null) {
            // The flag is checked before and after each file operation, so a stop takes effect
            // within one file.
            for (Download dow : listToDelete) {
                // Perform stop required
                if(mIsStopped) return;
                
                if(Application.isLog()) 
                    Timber.d("deleting file "+i+" over "+listToDelete.size());
                i++;
                res.deleteResource(dow.getUrl());
                // Remove from bdd
                
                // Perform stop required
                if(mIsStopped) return;
                
                Application.getInstance().getDaoSession(eventId).getDownloadDao().delete(dow);
            }
        }


        // The counter restarts so the download phase logs its own progress.
        i = 1;

        // Perform download
        List<Download> listToDownload = Application.getInstance()
                .getDaoSession(eventId).getDownloadDao().queryBuilder()
                        .where(DownloadDao.Properties.StatusToDownload.eq(true))
                        .list();
        if (listToDownload != null) {
            for (Download dow : listToDownload) {
                
                // Perform stop required
                if(mIsStopped) return;
                
                Timber.d("downloading file "+i+" over "+listToDownload.size());
                i++;
                boolean worked = res.downloadResource(dow.getUrl());
                // Remove from bdd
                
                // Perform stop required
                if(mIsStopped) return;
                
                // A failed download keeps its row, so the next run tries it again.
                if (worked) {
                    Application.getInstance().getDaoSession(eventId)
                            .getDownloadDao().delete(dow);
                }
            }
        }

    }

}
