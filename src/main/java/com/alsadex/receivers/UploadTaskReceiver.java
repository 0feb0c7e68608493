package com.alsadex.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.NetworkUtils;

/**
 * Restarts the upload queue when the connectivity comes back; enabled only while uploads wait
 * for a network.
 */
public class UploadTaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.hasNetwork()) {
            UploadTaskService.startService(context);
        }
    }

    public static void enable(Context context) {
        setState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disable(Context context) {
        setState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setState(Context context, int state) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, UploadTaskReceiver.class),
                state, PackageManager.DONT_KILL_APP);
    }
}
