package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class ContentProviderUtils {

    public enum MediaType {
        IMAGE, VIDEO
    }

    /**
     * The media store id of the uri: read from a content uri, looked up by path for a file; 0 when
     * the store has no entry.
     */
    public static long getImageId(Uri uri, ContentResolver resolver, MediaType type) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                return ContentUris.parseId(uri);
            } catch (RuntimeException e) {
                return 0;
            }
        }
        Uri store = type == MediaType.VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = resolver.query(store, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + " = ?", new String[]{uri.getPath()}, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            CursorUtils.quietClose(cursor);
        }
    }

    public static Bitmap getThumbnail(long id, ContentResolver resolver, MediaType type) {
        return type == MediaType.VIDEO
                ? MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null)
                : MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
    }
}
