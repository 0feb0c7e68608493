/*
 * Composes a captured photo with a layer image and reports to a Handler. run posts MSG_STARTED,
 * then processImage does the following: it loads the layer through Picasso, crops the photo to the
 * layer's size, merges the two, saves the result to a temporary file, records the orientation and
 * deletes the original photo file. Finally MSG_RESULT carries an event with the new URI, or null
 * on failure. Both messages carry the caller's code in arg1 so the receiver can match results to
 * requests.
 */
package com.alsadex.modules.photobooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.services.PhotoboothProcessingService;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.MediaUtils;
import com.squareup.picasso.RequestCreator;

import hugo.weaving.DebugLog;

import java.io.IOException;

import timber.log.Timber;

public class PhotoboothProcessingTask implements Runnable {

    private Context mContext;

    private int mCode;

    public static final int MSG_STARTED = 1;

    public static final int MSG_RESULT = 2;

    private Handler mResultHandler;

    private PhotoboothParams mParams;

    public PhotoboothProcessingTask(Context context,
                                    Handler handler,
                                    PhotoboothParams params,
                                    int code) {

        mContext = context;
        mResultHandler = handler;
        mParams = params;
        mCode = code;
    }

    @DebugLog
    @Override
    public void run() {
        // Sent before the blocking work, so the handler's thread learns the task has begun while
        // processing is still running.
        Message msgStarted = mResultHandler.obtainMessage(MSG_STARTED);
        msgStarted.arg1 = mCode;
        mResultHandler.sendMessage(msgStarted);

        Uri newUri = processImage();

        // A null layer URI is passed on as a null string rather than "null".
        String layerUri = mParams.getLayerUri() == null ? null : mParams.getLayerUri().toString();

        Message msgResult = mResultHandler.obtainMessage(MSG_RESULT);
        msgResult.arg1 = mCode;
        msgResult.obj = new PhotoboothProcessingService.OnPhotoboothProcessEndedEvent(newUri, mParams.isFrontCamera(), layerUri);

        // Result is posted with a short delay
        mResultHandler.sendMessageDelayed(msgResult, 10);
    }

    @DebugLog
    private Uri processImage() {
        Uri uri = null;
        boolean giveUp = false;
        // Divisor for the requested layer size. It doubles after each OutOfMemoryError: 1, 2, 4,
        // 8, 16.
        int sampleSize = 1;

        System.gc();

        while (!giveUp) {
            try {
                RequestCreator rq = GEPicasso
                        .with(mContext)
                        .load(mParams.getLayerUri());

                // For example, 1080x1920 with sampleSize 4 requests 270x480. When the dimensions
                // are unset, sampleSize has no effect and each retry repeats the same load.
                if (mParams.getLayerWidth() > 0 && mParams.getLayerHeight() > 0) {
                    rq.resize(mParams.getLayerWidth() / sampleSize, mParams.getLayerHeight() / sampleSize);
                }

                // Picasso's get() loads synchronously and may throw IOException. That is why the
                // task runs as a Runnable off the main thread.
                Bitmap layer = rq.get();


                // A missing layer or photo ends processing with null, without any retry.
                if (layer == null) {

                    return null;

                }

                // The photo is cropped to the layer's actual decoded size, so the merge below
                // lines the two up one to one.
                Bitmap photo = BitmapUtils.resizeAndCropForBitmap(mContext, mParams.getPhotoUri(), layer.getWidth(), layer.getHeight(),
                        mParams.isFrontCamera());

                if (photo == null) {

                    return null;

                }

                photo = BitmapUtils.mergeBitmaps(photo, layer);

                uri = BitmapUtils.saveTempBitmap(mContext, photo);

                MediaUtils.addOrientation(mContext.getContentResolver(), uri, mParams.getOrientation());

                // The source photo is deleted only after the merged image has been saved.
                FileUtils.deleteFile(mParams.getPhotoUri().getPath());

                giveUp = true;

                Timber.d("NEW URI = " + uri.toString());

            } catch (OutOfMemoryError e) {
                Timber.w("OOM with sampleSize = %d", sampleSize);

                // Trace: an error at sample sizes 1, 2, 4 or 8 doubles the size and retries. At 16
                // the error is rethrown out of run, and MSG_RESULT is never sent.
                if (sampleSize >= 16) {
                    throw e;
                }
                sampleSize *= 2;
                System.gc();
            } catch (IOException e) {
                uri = null;
                giveUp = true;
            }
        }
        return uri;
    }
}
