/*
 * Lazily builds one shared Picasso instance that uses GEDownloader for loading, ColorsHandler for
 * colors: URIs, and a listener that logs failures. The helpers parse a URI, start a load through
 * that instance, and set a solid color placeholder read from the URI's "placeholder" query
 * parameter, falling back to a given default.
 */
package com.alsadex.common.picasso;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import timber.log.Timber;

public class GEPicasso {

	/**
	 * Built on the first call to with(). The context of any later call is ignored.
	 */
	private static Picasso singleton = null;

	public static Picasso with(Context context) {
		if (singleton == null) {
			singleton = new Picasso.Builder(context)
					.downloader(new GEDownloader(context.getApplicationContext()))
					.addRequestHandler(new ColorsHandler(context.getApplicationContext()))
					.listener(new Picasso.Listener() {

						@Override
						public void onImageLoadFailed(Picasso picasso, Uri uri,
								Exception exception) {
							Timber.w(exception, "Picasso failed for uri %s",
									uri);
						}
					}).build();
		}
		return singleton;
	}

	public static RequestCreator loadWithPlaceHolder(Context context,
			String uriPath) {
		// A default of 0 means no placeholder is set unless the URI supplies a color.
		return loadWithPlaceHolder(context, uriPath, 0);
	}

	public static RequestCreator loadWithPlaceHolder(Context context,
			String uriPath, int defaultPlaceholder) {
		Uri uri = Uri.parse(uriPath);
		RequestCreator ret = with(context).load(uri);
		int color = getPlaceholder(uri, defaultPlaceholder);
		// A result of 0 sets no placeholder.
		if (color != 0 && (color != -1 || color == defaultPlaceholder))
			ret.placeholder(new ColorDrawable(color));
		return ret;
	}

	public static int getPlaceholder(String uriPath, int defaultColor) {
		Uri uri = Uri.parse(uriPath);
		return getPlaceholder(uri, defaultColor);
	}

	public static int getPlaceholder(Uri uri, int defaultColor) {
		String strColor = uri.getQueryParameter("placeholder");
		if (!TextUtils.isEmpty(strColor)) {
			try {
				// ColorUtils.parseColor receives the default as a fallback. If it throws, the
				// error is logged and the default is returned.
				defaultColor = ColorUtils.parseColor(strColor, defaultColor);
			} catch (Exception e) {
				Timber.e("Cannot parse color %s", strColor);
			}
		}
		return defaultColor;
	}
}
