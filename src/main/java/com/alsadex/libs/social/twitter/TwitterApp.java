package com.alsadex.libs.social.twitter;

import android.content.Context;

/**
 * Stand-in for the Twitter sign-in: no Twitter application is configured, so authorization
 * reports that the service is not available.
 */
public class TwitterApp {

    public interface TwDialogListener {
        void onComplete(String value);

        void onError(String value);
    }

    private TwDialogListener mListener;

    public TwitterApp(Context context, String consumerKey, String consumerSecret) {
    }

    public void setListener(TwDialogListener listener) {
        mListener = listener;
    }

    public void authorize() {
        mListener.onError("Twitter sign-in is not available");
    }

    public void resetAccessToken() {
    }
}
