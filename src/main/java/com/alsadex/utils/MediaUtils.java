/*
 * Writes photos, videos and thumbnails to external storage, registers JPEGs with the MediaStore,
 * and reads or rewrites image orientation. Orientation exists in two forms: EXIF tag constants
 * stored inside the JPEG file, and rotation in degrees held in the MediaStore ORIENTATION column.
 * getFileExifRotation and the private getExifOrientation convert between the two forms. Methods
 * that take a Uri branch on its scheme: content Uris go through ContentResolver queries, while
 * file Uris are read directly from the path. Storage failures mostly end in a logged message and a
 * null return rather than an exception.
 */
package com.alsadex.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alsadex.Application;
import com.alsadex.R;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit.mime.TypedInput;

import timber.log.Timber;

public class MediaUtils {

    /**
     * Image and video pick the file prefix and extension in getOutputMediaFile, and all three pick
     * the public directory in generateMediaFile.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int MEDIA_TYPE_AUDIO = 3;

    @IntDef({MEDIA_TYPE_IMAGE, MEDIA_TYPE_VIDEO, MEDIA_TYPE_AUDIO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType{}

    /**
     * Get the Uri of a new file for saving an image or a video
     */
    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Create a File for saving an image (.jpg) or a video (.mp4)
     * @param type MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO
     * @return the file, or null if the directory cannot be created or the type is not supported
     */
    public static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), Application.getInstance().getString(R.string.application_name));

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // The directory sits at the external storage root and is named after the
            // application_name string; if it cannot be created, callers get null.
            if (! mediaStorageDir.mkdirs()){
                Timber.d("Photobooth failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = FileUtils.generateFileName(null);

        // Any type other than image or video, including MEDIA_TYPE_AUDIO, leaves this null, so the
        // method returns null.
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
        }

        return mediaFile;
    }

    public static Uri compressAndSaveBitmap(ContentResolver resolver, Bitmap picture) throws IOException {
        File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
        if (pictureFile == null) {
            Timber.d("Error creating media file, check storage permissions");
            return null;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            picture.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            // Closing before the EXIF read makes sure all JPEG bytes are on disk; the finally
            // block also closes the stream when compress or the EXIF read throws.
            StreamUtils.closeQuietly(fos);

            // A freshly compressed bitmap usually has no orientation tag, and a missing tag reads
            // back as 0 degrees.
            int orientation = MediaUtils.getFileExifRotation(Uri.fromFile(pictureFile));
            return insertNewJpegPicture(resolver, pictureFile.getAbsolutePath(), orientation, pictureFile.length(), picture.getWidth(), picture.getHeight());
        } finally {
            StreamUtils.closeQuietly(fos);
        }
    }

    public static File saveImage(byte[] data) throws IOException {
        File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
        if (pictureFile == null) {
            Timber.d("Error creating media file, check storage permissions");
            return null;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            fos.write(data);
        } finally {
            StreamUtils.closeQuietly(fos);
        }

        return pictureFile;
    }

    /**
     * A one-column projection, so getContentExifRotation reads the result at index 0.
     */
    static final String[] CONTENT_ORIENTATION = new String[] {
            Images.ImageColumns.ORIENTATION
    };

    @TargetApi(16)
    @DebugLog
    public static Uri insertNewJpegPicture(ContentResolver contentResolver, String filePath, int exifOrientation, long jpegLength, int pictureWidth, int pictureHeight) {
        // Six columns are always set and up to three optional ones are added, so the capacity of 9
        // covers every case.
        ContentValues values = new ContentValues(9);
        // The substring drops the leading slash from title and display name.
        values.put(Images.ImageColumns.TITLE, filePath.substring(filePath.lastIndexOf('/') + 1));
        values.put(Images.ImageColumns.DISPLAY_NAME, filePath.substring(filePath.lastIndexOf('/') + 1));
        values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(Images.ImageColumns.ORIENTATION, exifOrientation);
        values.put(Images.ImageColumns.DATA, filePath);

        // A length, width or height of 0 or less leaves that column unset, as happens when
        // savePictureInPublic passes zeros.
        if (jpegLength > 0) {
            values.put(Images.ImageColumns.SIZE, jpegLength);
        }

        // Width and height are only written on API levels above JELLY_BEAN (16).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (pictureWidth > 0) {
                values.put(Images.ImageColumns.WIDTH, pictureWidth);
            }

            if (pictureHeight > 0) {
                values.put(Images.ImageColumns.HEIGHT, pictureHeight);
            }
        }

        Uri uri = null;
        try {
            uri = contentResolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch(Throwable th) {
            Timber.e(th, "Failed to write MediaStore" + th.getMessage());
        }

        return uri;
    }

    public static void addOrientation(ContentResolver contentResolver, Uri uri, int orientation) {
        // A null Uri or a zero rotation does nothing, and Uris with a scheme other than content or
        // file are ignored.
        if(uri != null && orientation != 0) {
            if(ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                addOrientationToContentStream(contentResolver, uri, orientation);
            } else if(ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                addOrientationToFile(uri, orientation);
            }
        }
    }

    private static void addOrientationToFile(Uri uri, int orientation) {
        try {
            ExifInterface exifInterface = new ExifInterface(uri.getPath());
            // The current rotation is read in degrees from the file's own EXIF tag, so both
            // operands are in degrees before they are converted back to a tag.
            int attribute = getFileExifRotation(uri);
            // Subtracts degrees from the current rotation in degrees, wrapped into 0..359; results
            // that are not 90, 180 or 270 map to ORIENTATION_NORMAL.
            attribute = ((attribute - orientation) % 360 + 360) % 360;
            // Example: a current rotation of 90 with orientation 180 gives (-90 % 360 + 360) % 360
            // = 270, which is stored as ORIENTATION_ROTATE_270.
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(getExifOrientation(attribute)));
            exifInterface.saveAttributes();
        } catch (IOException e) {
            Timber.w(e, "IOEXception");
        }
    }

    private static void addOrientationToContentStream(ContentResolver contentResolver, Uri uri, int orientation) {
        Cursor c = null;
        int newDegree;

        try {
            c = contentResolver.query(uri, new String[] { MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA }, null, null, null);

            if (c == null || !c.moveToFirst()) {
                return;
            }

            // Read
            int degree = c.getInt(0);
            // This result is not wrapped: a column value of 90 minus 180 stores -90.
            newDegree = degree - orientation;
            String path = c.getString(1);
        } catch (RuntimeException localRuntimeException) {
            return;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Update
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Images.Media.ORIENTATION, newDegree);
        // The update runs only after a row was read; a missing row or a query RuntimeException
        // returns early and leaves the row unchanged.
        contentResolver.update(uri, cv, null, null);
    }

    public static void deletePicture(ContentResolver resolver, Uri pictureUri) {
        if (pictureUri == null) {
            return;
        }

        // For content Uris, the backing file is deleted first, using the DATA path, and then the
        // MediaStore row is removed.
        if(ContentResolver.SCHEME_CONTENT.equals(pictureUri.getScheme())) {
            // Delete
            Cursor cursor = null;
            try {
                cursor = resolver.query(pictureUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);

                if (cursor == null || !cursor.moveToFirst()) {
                    // When the query yields no row or throws, the method returns before
                    // resolver.delete, so the MediaStore row stays.
                    return;
                }

                String path = cursor.getString(0);
                FileUtils.deleteFile(path);
            } catch (RuntimeException localRuntimeException) {
                return;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Remove from media store
            resolver.delete(pictureUri, null, null);
        } else if(ContentResolver.SCHEME_FILE.equals(pictureUri.getScheme())) {
            // For file Uris only the file is removed; nothing in the MediaStore is touched.
            FileUtils.deleteFile(pictureUri.getPath());
        }
    }

    public static File saveTempJpegWithOrientation(Context context, byte[] data, int orientation) {
        // The file is written to the app's external cache directory; null is returned when that
        // directory is unavailable.
        File file = context.getExternalCacheDir();
        if(file == null || !file.exists()) {
            return null;
        }

        FileOutputStream fos = null;
        try {
            String path = file.getAbsolutePath() + File.separator + FileUtils.generateFileName("jpg");

            fos = new FileOutputStream(path);
            fos.write(data);

            // Closed before ExifInterface opens the path, so the tag is written into a complete
            // file.
            StreamUtils.closeQuietly(fos);

            // A rotation of 0 adds no tag, and any rotation other than 90, 180 or 270 is written
            // as ORIENTATION_NORMAL.
            if(orientation != 0) {
                ExifInterface exifInterface = new ExifInterface(path);
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(getExifOrientation(orientation)));
                exifInterface.saveAttributes();
            }
            file = new File(path);
        } catch(Exception e) {
            Timber.w(e, "Cannot save temp bitmap with orientation");
            // Any failure in writing the bytes or the tag makes the method return null instead of
            // a path.
            file = null;
        } finally {
            StreamUtils.closeQuietly(fos);
        }

        return file;
    }

    public static Uri savePictureInPublic(ContentResolver resolver, Uri picture) {
        Uri loadedPicture = null;

        try {
            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            if (pictureFile == null) {
                return null;
            }

            // The copy goes into a new file from getOutputMediaFile, so the public copy gets its
            // own IMG_ name.
            FileUtils.copy(picture.getPath(), pictureFile.getAbsolutePath(), true);

            // The orientation comes from the copy's EXIF tag, because the file Uri scheme routes
            // to getFileExifRotation; the zeros leave size, width and height unset.
            loadedPicture = MediaUtils.insertNewJpegPicture(resolver, pictureFile.getAbsolutePath(), getExifOrientation(resolver, Uri.fromFile(pictureFile)), 0, 0, 0);
        } catch(Exception e) {
            Timber.e(e, "Cannot save picture in public storage");
            loadedPicture = null;
        }

        return loadedPicture;
    }

    /**
     * Builds a matrix that rotates by the stored orientation in degrees and, when requested,
     * mirrors horizontally.
     */
    public static Matrix getTransformationMatrix(ContentResolver resolver, Uri uri, boolean inverseOrientation) throws IOException {
        int orientation;

        if(uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            orientation = getContentExifRotation(resolver, uri);
        } else {
            orientation = getFileExifRotation(uri);
        }

        Matrix matrix = new Matrix();
        if(orientation != 0) {
            matrix.preRotate(orientation);
        }

        if(inverseOrientation) {
            // preScale concatenates on the right, so points are mirrored across the y axis first
            // and then rotated.
            matrix.preScale(-1, 1);
        }

        return matrix;
    }

    /**
     * Returns degrees, not an EXIF tag: for content Uris the MediaStore ORIENTATION column, and
     * for other Uris the file's tag converted by getFileExifRotation.
     */
    public static int getExifOrientation(ContentResolver resolver, Uri uri) throws IOException {
        int orientation;
        if(uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            orientation =  getContentExifRotation(resolver, uri);
        } else {
            orientation = getFileExifRotation(uri);
        }

        return orientation;
    }

    public static int getFileExifRotation(Uri uri) throws IOException {
        ExifInterface exifInterface = new ExifInterface(uri.getPath());
        // A missing tag falls back to ORIENTATION_NORMAL.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch(orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Normal, mirrored, transposed and unknown tags all count as 0 degrees.
            default:
                return 0;
        }
    }

    /**
     * Converts degrees into a tag, the reverse of getFileExifRotation; for example, 270 gives
     * ORIENTATION_ROTATE_270 and 45 gives ORIENTATION_NORMAL.
     */
    private static int getExifOrientation(int orientation) {
        int exifOrientation = ExifInterface.ORIENTATION_NORMAL;

        switch (orientation) {
            case 90:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                break;
        }

        return exifOrientation;
    }

    public static int getContentExifRotation(ContentResolver resolver, Uri uri) throws IOException {
        Cursor c = null;
        try {
            c = resolver.query(uri, CONTENT_ORIENTATION, null, null, null);
            // Returns 0 when there is no cursor, no row, or a RuntimeException from the query.
            if (c == null || !c.moveToFirst()) {
                return 0;
            }
            return c.getInt(0);
        } catch (RuntimeException localRuntimeException) {
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Nullable
    public static Uri cacheMediaFile(TypedInput b, int mediaType) throws IOException {
        Uri resultImage = null;
        if(b != null && b.in() != null) {
            String extension = null;
            String mimetype = b.mimeType();
            if(!TextUtils.isEmpty(mimetype)) {
                // When the type is empty or unmapped, the extension stays null and createTempFile
                // falls back to its default suffix.
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
                Timber.d("Found mimetype %s, extension %s", mimetype, extension);
            }

            File out = MediaUtils.generateMediaFile(extension, mediaType);
            FileOutputStream os = new FileOutputStream(out);

            try {
                StreamUtils.copyStream(b.in(), os);
            } finally {
                StreamUtils.closeQuietly(os);
            }
            resultImage = Uri.fromFile(out);
        }

        return resultImage;
    }

    public static File generateMediaFile(String extension, int mediaType) throws IOException {
        String fileName = FileUtils.generateFileName(null);

        // A bare extension gets a dot: "jpg" becomes ".jpg", while ".mp4" is kept as is.
        if(extension != null && !extension.startsWith(".")) {
            extension = "." + extension;
        }

        String env = null;
        // Any other mediaType leaves env null.
        if(mediaType == MediaUtils.MEDIA_TYPE_AUDIO) {
            env = Environment.DIRECTORY_PODCASTS;
        } else if(mediaType == MediaUtils.MEDIA_TYPE_IMAGE) {
            env = Environment.DIRECTORY_PICTURES;
        } else if(mediaType == MediaUtils.MEDIA_TYPE_VIDEO) {
            env = Environment.DIRECTORY_MOVIES;
        }

        File data = Environment.getExternalStoragePublicDirectory(env);
        // The mkdirs result is ignored; if the directory is missing, createTempFile throws
        // IOException.
        data.mkdirs();
        // createTempFile inserts random digits between the prefix and the suffix, so repeated
        // calls with the same generated name still produce distinct files.
        return File.createTempFile(fileName, extension, data);
    }

    public static Uri cacheVideoThumb(Uri mediaUri) throws IOException {
        // The thumbnail is null when the video cannot be decoded, and in that case the method
        // returns null.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(mediaUri.getPath(),
                MediaStore.Video.Thumbnails.MINI_KIND);

        Uri uri = null;
        if(thumb != null) {
            File out = MediaUtils.generateMediaFile("jpg", MediaUtils.MEDIA_TYPE_IMAGE);

            if(out != null) {
                FileOutputStream stream = new FileOutputStream(out);
                // The thumbnail is saved as a JPEG at quality 90 in the public Pictures directory.
                thumb.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                StreamUtils.closeQuietly(stream);
                uri = Uri.fromFile(out);
            }
        }

        return uri;
    }
}
