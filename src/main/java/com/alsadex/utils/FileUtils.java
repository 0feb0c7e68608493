package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alsadex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * The path without its extension: "http://h/img/bg.png" gives "http://h/img/bg".
     */
    public static String getFileName(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    /**
     * The extension with its dot (".png"), or "" when the last segment has none.
     */
    public static String getFileExt(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    /**
     * A timestamp name, with the extension appended when one is given.
     */
    public static String generateFileName(String extension) {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return extension == null ? name : name + (extension.startsWith(".") ? "" : ".") + extension;
    }

    /**
     * The cache file an image downloaded from url is kept in.
     */
    public static File getImageFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, Encrypt.MD5(url));
    }

    /**
     * The file behind a file path, a file:// uri or a media store content:// uri, or null.
     */
    public static File fileFromUri(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            try {
                return cursor != null && cursor.moveToFirst() && cursor.getString(0) != null
                        ? new File(cursor.getString(0)) : null;
            } finally {
                CursorUtils.quietClose(cursor);
            }
        }
        return uri.getPath() == null ? null : new File(uri.getPath());
    }

    public static String mimeTypeFromUri(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return resolver.getType(uri);
        }
        return URLConnection.guessContentTypeFromName(uri.toString());
    }

    public static void copy(String source, String destination, boolean overwrite) throws IOException {
        File dst = new File(destination);
        if (dst.exists() && !overwrite) {
            return;
        }
        InputStream in = new FileInputStream(source);
        FileOutputStream out;
        try {
            out = new FileOutputStream(dst);
        } catch (IOException e) {
            StreamUtils.closeQuietly(in);
            throw e;
        }
        try {
            StreamUtils.copyStream(in, out);
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * The icon shown for a file of this kind in the media files list.
     */
    public static int getFileTypeRessource(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
        type = type == null ? "" : type;
        if (type.startsWith("image/")) {
            return R.drawable.ic_action_picture_holo_light;
        } else if (type.startsWith("video/")) {
            return R.drawable.ic_action_movie_holo_light;
        } else if (type.startsWith("audio/")) {
            return R.drawable.ic_action_mic_holo_dark;
        }
        return R.drawable.ic_action_document_holo_light;
    }
}
