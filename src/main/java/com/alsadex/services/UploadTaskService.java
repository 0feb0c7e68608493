/*
 * Works through the TasksManager queue one element at a time while a connection is up. On WiFi it
 * runs the next element of any kind; on another network it runs only elements that need no WiFi.
 * With no network, or with only WiFi-bound work left and no WiFi, it enables UploadTaskReceiver
 * and stops. Once canExecuteOneElement turns false, it disables the receiver.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.common.tasks.TasksManager;
import com.alsadex.receivers.UploadTaskReceiver;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

public class UploadTaskService extends IntentService {

    private UploadTaskReceiver mReceiver = null;

    public UploadTaskService() {
        super(UploadTaskService.class.getName());
    }

    public static void startService(Context context) {
        Intent intent = buildIntent(context);
        context.startService(intent);
    }

    public static Intent buildIntent(Context context) {
        return new Intent(context, UploadTaskService.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Timber.d("UploadTaskService started");
        TasksManager tasksManager = TasksManager.getInstance();

        // Connectivity is checked again on each pass, so losing the network mid-queue stops the
        // run after the current element.
        while (tasksManager.canExecuteOneElement()) {
            // Has network ?
            if (!NetworkUtils.hasNetwork()) {
                registerWifiReceiver();
                Timber.d("No network, aborting upload");
                return;
            }

            if (NetworkUtils.hasWiFi()) {
                tasksManager.executeNextElement(this);
            } else {
                if (tasksManager.hasElementsWithoutWifi()) {
                    // si on a des taches jsans wifi, on continue
                    tasksManager.executeNextElementWithoutWifi(this);
                } else {
                    // sinon, on attends le wifi
                    registerWifiReceiver();
                    Timber.d("No wifi, aborting upload");
                    return;
                }
            }
        }
        Timber.d("UploadTaskService ended");

        // No more upload to do, we disable receiver
        UploadTaskReceiver.disable(this);
    }

    /**
     * Both early exits call this. The receiver stays enabled until a later run empties the queue
     * and disables it.
     */
    private void registerWifiReceiver() {
        UploadTaskReceiver.enable(this);
    }
}
