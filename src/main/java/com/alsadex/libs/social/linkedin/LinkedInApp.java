package com.alsadex.libs.social.linkedin;

import android.content.Context;

/**
 * Stand-in for the LinkedIn sign-in: no LinkedIn application is configured, so authorization
 * reports that the service is not available and requests return nothing.
 */
public class LinkedInApp {

    public interface InDialogListener {
        void onComplete(String value);

        void onError(String value);
    }

    private InDialogListener mListener;

    public LinkedInApp(Context context, String apiKey, String secretKey) {
    }

    public void setListener(InDialogListener listener) {
        mListener = listener;
    }

    public void authorize() {
        mListener.onError("LinkedIn sign-in is not available");
    }

    public String request(String url) {
        return null;
    }

    public void resetAccessToken() {
    }
}
