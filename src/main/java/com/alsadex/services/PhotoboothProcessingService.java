package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.photobooth.PhotoboothParams;
import com.alsadex.modules.photobooth.PhotoboothProcessingTask;

/**
 * Merges a photobooth photo with its layer off the main thread and posts the result on the bus.
 */
public class PhotoboothProcessingService extends IntentService {

    /**
     * The merged picture (null when merging failed), the camera side and the layer uri.
     */
    public static class OnPhotoboothProcessEndedEvent {
        public Uri uri;
        public boolean frontCamera;
        public String layerUri;

        public OnPhotoboothProcessEndedEvent(Uri uri, boolean frontCamera, String layerUri) {
            this.uri = uri;
            this.frontCamera = frontCamera;
            this.layerUri = layerUri;
        }
    }

    private static final Handler RESULT_HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PhotoboothProcessingTask.MSG_RESULT) {
                EventBus.getDefault().post(msg.obj);
            }
        }
    };

    public PhotoboothProcessingService() {
        super(PhotoboothProcessingService.class.getName());
    }

    public static void launchService(Context context, PhotoboothParams params) {
        Intent service = new Intent(context, PhotoboothProcessingService.class);
        service.putExtra("params", params);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PhotoboothParams params = intent.getParcelableExtra("params");
        new PhotoboothProcessingTask(this, RESULT_HANDLER, params, 0).run();
    }
}
