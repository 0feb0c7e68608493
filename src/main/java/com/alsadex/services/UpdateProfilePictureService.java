/*
 * Uploads a profile picture for an event, together with the JSON body from the "delete_photo"
 * extra, and reports the result as a sticky onUpdateProfilePictureFinishedEvent. onHandleIntent
 * reads the extras and posts a Runnable to the main looper, which creates and starts an AsyncTask
 * there. The task's background step loads and shrinks the image with GEPicasso and then calls
 * sendRequest; its main-thread completion calls notifyFinishedRequest. The instance fields carry
 * state between these steps: doInBackground resets them, sendRequest fills mFinalUri, mPhoto and
 * mSuccess, and notifyFinishedRequest reads mSuccess.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alsadex.Application;
import com.alsadex.common.busevents.profile.onUpdateProfilePictureFinishedEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;

import java.nio.charset.Charset;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

import timber.log.Timber;

public class UpdateProfilePictureService extends IntentService {

    // URI to download original image
    private Uri mUri;
    // Final image to upload
    private Uri mFinalUri;

    /**
     * Decoded image, at most 512 by 512 pixels. It stays null when the URI string is empty, and
     * sendRequest then builds no file part.
     */
    private Bitmap mBitmap;
    /**
     * Multipart file built from mFinalUri. It stays null when no bitmap was loaded, and the
     * request is then sent with a null photo argument.
     */
    private TypedFile mPhoto = null;

    // JSON body sent along with the photo
    private String mDelete;

    // Event the picture is uploaded to
    private long mEventId;

    private int mSampleSize;

    // Whether the server took the upload
    private boolean mSuccess;

    public UpdateProfilePictureService() {
        super(UpdateProfilePictureService.class.getName());
    }

    /**
     * A null uri is stored as an empty string. onHandleIntent parses that to an empty Uri, so the
     * image load is skipped and only the JSON part is sent.
     */
    public static void launchService(Context context, long eventID, Uri uri, String path, String delete) {
        Intent i = new Intent(context, UpdateProfilePictureService.class);
        i.putExtra("key_event_id", eventID);
        i.putExtra("path_profile_picture", path);
        i.putExtra("delete_photo", delete);
        i.putExtra("uri", null != uri ? uri.toString() : "");
        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing event id reads as 0. The service then does nothing at all and does not post
        // the finished event either.
        final long eventID = intent.getLongExtra("key_event_id", 0);
        final String delete = intent.getStringExtra("delete_photo");
        final Uri uri = Uri.parse(intent.getStringExtra("uri"));
        mDelete = delete;
        mUri = uri;

        if (eventID != 0) {
            Timber.d("Uploading profile picture...");

            mFinalUri = null;

            mSampleSize = 1;
            boolean completed = false;

            // completed is set back to true on each pass, so the loop repeats only when an
            // OutOfMemoryError is thrown while posting.
            while (!completed) {
                completed = true;
                try {
                    // The AsyncTask is built and started on the main thread through this Handler,
                    // so onPostExecute also runs there. onHandleIntent returns right after posting
                    // and does not wait for the upload.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

                                @Override
                                protected String doInBackground(Void... params) {

                                    // The fields are reset from the captured final values on the
                                    // worker thread. This keeps a stale mSuccess or mPhoto from an
                                    // earlier intent handled by this instance out of this upload.
                                    mUri = uri;
                                    mDelete = delete;
                                    mEventId = eventID;
                                    mBitmap = null;
                                    mPhoto = null;
                                    mFinalUri = null;
                                    mSuccess = false;

                                    try {
                                        if (!TextUtils.isEmpty(mUri.toString())) {
                                            // centerInside with resize scales the image to fit
                                            // inside 512 by 512 while keeping its aspect ratio;
                                            // for example, 2048x1024 becomes 512x256. get()
                                            // blocks, so it must run off the main thread.
                                            mBitmap = GEPicasso.with(getApplicationContext())
                                                    .load(mUri)
                                                    .centerInside()
                                                    .resize(512, 512)
                                                    .get();
                                        }
                                        // This runs even when there is no bitmap, so the JSON body
                                        // is still sent. Exceptions other than RetrofitError, such
                                        // as a null delete string in sendRequest, reach the catch
                                        // below and leave mSuccess false.
                                        sendRequest();

                                    } catch (Exception e) {
                                        Timber.e(e, "Cannot load bitmap");
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(String o) {
                                    // Runs on the main thread whether sendRequest succeeded or
                                    // threw, so listeners always get the finished event once the
                                    // task ends, marked with whether the upload succeeded.
                                    UpdateProfilePictureService.this.notifyFinishedRequest();
                                }
                            };
                            asyncTask.execute();
                        }
                    });
                } catch (OutOfMemoryError err) {
                    completed = false;

                    Timber.w("OOM with sampleSize %d, increasing sampleSize", mSampleSize);
                    // The sample size goes 1, 2, 4, 8, 16, and reaching 16 stops the loop, so the
                    // post is attempted at most four times.
                    mSampleSize *= 2;
                    if (mSampleSize >= 16) {
                        // Give up
                        completed = true;
                    }
                } catch (Exception e) {
                    // Any other exception ends handling here, without posting the finished event.
                    Timber.e(e, "Error while decoding uri %s", mUri);
                    return;
                }
            }
        }

    }

    private void sendRequest() {
        Application application = Application.getInstance();

        if (null != mBitmap) {
            // The bitmap is written to a temp file for upload. If that returns null, the original
            // URI is uploaded instead, without the 512-pixel scaling.
            mFinalUri = BitmapUtils.saveTempBitmap(application.getApplicationContext(), mBitmap);
            if (null == mFinalUri) {
                mFinalUri = mUri;
            }

            final String mimeType;
            String extension;
            // The MIME type comes from the content resolver first. If that is empty, it is looked
            // up from the file extension of the URI path, which gives null for an extension
            // MimeTypeMap does not know.
            String mime = Application.getInstance().getContentResolver().getType(mFinalUri);

            if (TextUtils.isEmpty(mime)) {
                extension = MimeTypeMap.getFileExtensionFromUrl(mFinalUri.getPath());
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            } else {
                mimeType = mime;
            }

            mPhoto = new TypedFile(mimeType, FileUtils.fileFromUri(application.getContentResolver(), mFinalUri));

        }

        try {
            byte[] deleteByteBuffer = mDelete.getBytes(Charset.forName("UTF-8"));
            TypedInput typedInput = new TypedByteArray("application/json", deleteByteBuffer);

            application.getJacksonV4Service(mEventId).updateProfilePicture(
                    String.valueOf(mEventId),
                    mPhoto, typedInput);

            // mSuccess is set only when the Retrofit call returns without throwing a
            // RetrofitError.
            mSuccess = true;
            Timber.d("Profile Picture updated !");
        } catch (RetrofitError error) {
            Timber.e(error, "Error while trying to upload profile picture");
        }
    }

    private void notifyFinishedRequest() {
        // The event is posted sticky on the default EventBus, so a subscriber that registers after
        // the upload finishes still receives the latest result.
        EventBus.getDefault().postSticky(new onUpdateProfilePictureFinishedEvent(mSuccess));
    }

}
