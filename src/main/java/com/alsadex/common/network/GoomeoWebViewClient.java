package com.alsadex.common.network;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * The WebViewClient the app's web views start from; it keeps the context they run in.
 */
public class GoomeoWebViewClient extends WebViewClient {

    protected final Context mContext;

    public GoomeoWebViewClient(Context context) {
        mContext = context;
    }
}
