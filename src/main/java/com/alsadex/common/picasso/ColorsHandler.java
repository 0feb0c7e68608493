/*
 * Picasso request handler that serves colors: URIs by generating a color indicator bitmap from the
 * URI's last path segment. Nothing is read from the network or from files.
 */
package com.alsadex.common.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alsadex.utils.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class ColorsHandler extends RequestHandler {

    public static final String SCHEME = "colors";

    private Context mContext;

    public ColorsHandler(Context c) {
        // Keeps the application context, so no activity is held by the handler.
        mContext = c.getApplicationContext();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        Bitmap bm = decodeColors(data.uri);
        // A null bitmap yields a null result. Generated images are reported as loaded from disk.
        return bm != null ? new Result(bm, Picasso.LoadedFrom.DISK) : null;
    }

    private Bitmap decodeColors(Uri uri) {
        return BitmapUtils.generateBitmapColorIndicator(uri.getLastPathSegment(), true);
    }
}
