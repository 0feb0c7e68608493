/*
 * Uploads one photobooth picture for a module: it shrinks the image into a temporary file, works
 * out the file's MIME type and posts the file with the layer and the capture time. The path,
 * layer, module id and timestamp are JSON fields, so a stored task can be rebuilt through the
 * empty constructor and the setters before internalExecute runs. Each failure ends in one of the
 * result codes listed on the class.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.NetworkUtils;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

import timber.log.Timber;

/**
 * Task that resizes a photobooth picture and uploads it for one module. It returns RESULT_SUCCESS,
 * RESULT_FAIL, RESULT_FAIL_NETWORK for a network problem worth retrying later and RESULT_FAIL_SEVERE
 * for a missing token.
 */
public class PhotoboothPictureUploadTask extends GETask {

	@JsonProperty("filePath")
	private String mFilePath;
	@JsonProperty("layer")
	private String mLayer;
	@JsonProperty("moduleId")
	private String mModuleId;
	@JsonProperty("timestampPhotoTaken")
	private long mTimeStampPhotoTaken;

	public PhotoboothPictureUploadTask() {
		super();
	}

	public PhotoboothPictureUploadTask(long eventId, String moduleId, String filePath, String layer,
									   long timeStampPhotoTaken) {
		super(eventId, false);
		mFilePath = filePath;
		mLayer = layer;
		mModuleId = moduleId;
		mTimeStampPhotoTaken = timeStampPhotoTaken;
	}

	public String getLayer() {
		return mLayer;
	}

	public void setLayer(String layer) {
		mLayer = layer;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public String getModuleId() {
		return mModuleId;
	}

	public void setModuleId(String moduleId) {
		mModuleId = moduleId;
	}

	public long getTimeStampPhotoTaken() {
		return mTimeStampPhotoTaken;
	}

	public void setTimeStampPhotoTaken(long timeStampPhotoTaken) {
		mTimeStampPhotoTaken = timeStampPhotoTaken;
	}

	@Override
	public int internalExecute(Context context) {
		Timber.d("Uploading photobooth picture");

		Uri uri = Uri.parse(mFilePath);
		Uri finalUri = null;
		int sampleSize = 1;
		boolean decoded = false;


		//First resize the bitmap and save it into a file
		while (!decoded) {
			decoded = true;

			try {

				// centerInside fits the picture inside the square box while keeping its aspect
				// ratio, and get() decodes on the calling thread.
				Bitmap bitmap = GEPicasso.with(context).load(uri).resize(900/sampleSize,900/sampleSize).centerInside().get();
				if (bitmap == null) {
					Timber.e("Error while decoding uri %s", uri);
				} else {
					finalUri = BitmapUtils.saveTempBitmap(context, bitmap);
				}

				// A null bitmap or a failed save falls back to the source uri, so a successful
				// pass always leaves a file to send.
				if (finalUri == null) finalUri = uri;

			} catch (OutOfMemoryError e) {
				decoded = false;
				Timber.w("OOM with sampleSize %d, increasing sampleSize", sampleSize);

				sampleSize *= 2;
				// After the 112-pixel attempt fails the sample size reaches 16 and the loop stops.
				// finalUri may still be null then, and the task returns RESULT_FAIL.
				if (sampleSize >= 16) decoded = true;
			} catch (Exception e) {
				Timber.e(e, "Error while decoding uri %s", uri);
				// Any other decode error ends the task at once, without trying smaller sizes.
				return RESULT_FAIL;
			}
		}

		if (finalUri == null) return RESULT_FAIL;

		//Retrieve the mime type of the file
		String contentType = Application.getInstance().getContentResolver().getType(finalUri);
		if (TextUtils.isEmpty(contentType)) {
			String extension = MimeTypeMap.getFileExtensionFromUrl(finalUri.getPath());
			contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		// With no known type, nothing is uploaded.
		if (contentType == null) return RESULT_FAIL;

		//Send the file to server
		int result;

		// The uri is turned into a File that forms the body of the upload.
		TypedFile file = new TypedFile(contentType, FileUtils.fileFromUri(Application.getInstance().getContentResolver(), finalUri));


		try {
			Application.getInstance().getJacksonV4Service(getEventId()).uploadPhotoboothPicture(mModuleId, file, mLayer, mTimeStampPhotoTaken);
			result = RESULT_SUCCESS;
			Timber.d("Photobooth picture successfully uploaded");
		} catch (RetrofitError e) {
			// Only timeouts, or network errors while the device is offline, count as retryable.
			// Any other error returns RESULT_FAIL.
			if (e.isNetworkError() && (e.getCause() instanceof SocketTimeoutException || !NetworkUtils.hasNetwork())) {
				Timber.w("Network error while sending photobooth image, trying again later");
				result = RESULT_FAIL_NETWORK;
			} else {
				Timber.e(e, "Error while sending picture, msgError is : " + e.getMessage());
				result = RESULT_FAIL;
			}
		} catch (MissingTokenException e) {
			Timber.e(e, "Missing token sending photobooth image... aborting.");
			result = RESULT_FAIL_SEVERE;
		} catch (Exception e) {
			Timber.e(e, "Error while sending picture");
			result = RESULT_FAIL;
		}

		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PhotoboothPictureUploadTask that = (PhotoboothPictureUploadTask) o;

		if (mFilePath != null ? !mFilePath.equals(that.mFilePath) : that.mFilePath != null) return false;
		if(getEventId() != that.getEventId()) return false;

		return true;
	}

	@Override
	public String toString() {
		return "PhotoboothPictureUploadTask{" +
				"mFilePath='" + mFilePath + '\'' +
				", mLayer='" + mLayer + '\'' +
				", super=" + super.toString() +
				'}';
	}
}
