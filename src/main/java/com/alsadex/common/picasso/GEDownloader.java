/*
 * Picasso downloader that looks for an image in three places in turn. First it tries a bundled
 * drawable matched by file name. Next it tries a file on disk keyed by the full URI. Last, it
 * fetches the image through OkHttpDownloader and writes the result to disk, so later loads of the
 * same URI are served from the file. Only the network stage can store anything, and an existing
 * file is never overwritten.
 */
package com.alsadex.common.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.StreamUtils;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttpDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import timber.log.Timber;

public class GEDownloader extends OkHttpDownloader {

    /**
     * Matches names made only of digits, including the empty name. Such names skip the resource
     * lookup.
     */
    private Pattern mResourcesPattern = Pattern.compile("^[0-9]*");

    private Context mContext;

    public GEDownloader(Context c) {
        super(c);
        mContext = c;
    }

    @Override
    public Downloader.Response load(Uri uri, int netPol) throws IOException {
        // get file name
        String file = uri.getLastPathSegment();
        // The name is lowercased before the drawable lookup.
        file = FileUtils.getFileName(file).toLowerCase();
        // try to decode from resources
        InputStream ret = tryDecodeResources(file);
        Downloader.Response response;
        if (ret != null) {
            // Resource and disk hits are both flagged as not loaded from cache.
            response = new Downloader.Response(ret, false);
        } else {
            // try to decode from disk
            ret = tryDecodeDisk(uri);
            if (ret != null) {
                response = new Downloader.Response(ret, false);
            } else {
                // download, then save to disk
                response = super.load(uri, netPol);
                response = saveImageInDisk(response, netPol, uri.toString());
            }
        }
        return response;
    }

    private Downloader.Response saveImageInDisk(Downloader.Response response, int netPol, String uri)
            throws FileNotFoundException {
        // Only a response carrying a bitmap or a stream is saved.
        if (response != null && (response.getBitmap() != null || response.getInputStream() != null)) {
            File f = FileUtils.getImageFile(mContext, uri.toString());
            // When a file for this URI already exists, the response is returned unchanged.
            if (!f.exists()) {
                OutputStream os = new FileOutputStream(f);
                try {
                    if (response.getInputStream() != null) {
                        StreamUtils.copyStream(response.getInputStream(), os);
                        // Copying consumes the network stream, so the returned response reads back
                        // the saved file. It is flagged as from cache and keeps the original
                        // content length.
                        response = new Downloader.Response(
                                new FileInputStream(f), true,
                                response.getContentLength());
                    } else {
                        // A bitmap response is saved as PNG and returned unchanged. The quality
                        // value has no effect for PNG.
                        response.getBitmap().compress(Bitmap.CompressFormat.PNG, 90, os);
                    }
                    os.close();
                } catch (Exception e) {
                    Timber.w(e, "Error while saving image %s in disk", uri);
                    // The partial file is deleted, so a later tryDecodeDisk cannot serve a broken
                    // image.
                    f.delete();
                } finally {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return response;
    }

    private InputStream tryDecodeDisk(Uri uri) {
        File file = FileUtils.getImageFile(mContext, uri.toString());
        if (file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                Timber.w(e, "Error while getting image %s in disk", uri.toString());
            }
        }
        return null;
    }

    private InputStream tryDecodeResources(String file) {
        // matches() tests the whole name. Example: "123" skips the lookup, while "logo" does not.
        if (!mResourcesPattern.matcher(file).matches()) {

            int identifier = mContext.getResources().getIdentifier(file,
                    "drawable", Application.getInstance().getApplicationPackageName());

            if (identifier == 0) {
                // retry without the suffix after the last '_'
                int index = file.lastIndexOf('_');
                if (index > 0) {
                    String s = file.substring(0, index);
                    identifier = mContext.getResources().getIdentifier(s,
                            "drawable", Application.getInstance().getApplicationPackageName());
                }
            }

            if (identifier != 0) {
                return decodeResource(identifier);
            }
        }

        return null;
    }

    private InputStream decodeResource(int resId) {
        // Returns the raw bytes of the drawable resource, which Picasso then decodes.
        return mContext.getResources().openRawResource(resId);
    }
}
